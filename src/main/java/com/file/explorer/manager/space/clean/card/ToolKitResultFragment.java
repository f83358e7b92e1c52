/*
 * Builds the result screen shown after a cleaning-toolkit function finishes. onCreate reads the
 * launch arguments and registers with EventBus, and onDestroy unregisters. onViewCreated then runs
 * these steps in order: it sets the header text for the finished function (updating that
 * function's counter and timestamp in the "app" key-value store), attaches a native-ad view cache,
 * and lists the tool cards with the finished function's card first. Last, it reports analytics and
 * subscribes FCM topics derived from the stored counts. Tapping a tool card routes to that tool
 * and finishes the activity. An optional survey card is added for uninstall results, and EventBus
 * events and onResume work together to remove it later.
 */
package com.file.explorer.manager.space.clean.card;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.app.components.Resource;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.service.PathLinker;
import androidx.arch.router.service.Router;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.decoration.LinearDecoration;
import androidx.arch.ui.recycler.generator.CustomType;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.utils.UnitUtils;
import androidx.recyclerview.widget.ADViewCache;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.base.BasicFragment;
import com.file.explorer.foundation.service.NativeAdService;
import com.file.explorer.foundation.utils.FcmTopicUtils;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.animator.SlideInDownAnimator;
import com.google.android.material.appbar.AppBarLayout;

import shared.lib.core.clean.feature.toolkit.card.ToolkitCard;
import shared.lib.core.clean.feature.toolkit.data.builder.CardBuilder;
import shared.lib.core.clean.feature.toolkit.survey.SurveyDialog;
import app.event.AppEvent;
import shared.lib.core.event.ActionEvent;
import shared.lib.core.event.FirstResultEvent;
import shared.lib.core.event.SurveyEnabledEvent;
import app.prefs.KeyValueStore;
import app.prefs.KeyValueStoreProvider;
import app.foundation.helper.Analytics;
import shared.lib.core.foundation.stats.UsageItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Result page shown after a toolkit function has finished; lists the other tool cards
 * and, for uninstall results, an optional survey card.
 */
public final class ToolKitResultFragment extends BasicFragment {
    /**
     * App-bar scroll states tracked by the offset listener in onViewCreated, so header visibility
     * changes only when the state actually changes.
     */
    public static final int OFFSET_EXPANDED = 0, OFFSET_COLLAPSED = 1, OFFSET_MIDDLE = 2;
    /**
     * ACTION_NONE and ACTION_SHOW are compared against adapter positions: position 0 and position
     * 1, where the survey card is inserted.
     */
    public static final int ACTION_NONE = 0, ACTION_SHOW = 1, ACTION_SURVEY = 2;

    public RecyclerView recyclerView;
    public RecyclerAdapter<ToolkitCard> adapter;

    /**
     * Starts at -1, matching no OFFSET_ constant, so the first offset callback always applies a
     * state.
     */
    public int offsetState = -1;
    public boolean resumed, userVisible;

    public SurveyDialog surveyDialog;

    public List<ToolkitCard> cardList;
    /**
     * showAd defaults to true only when there are no arguments; with a bundle that lacks
     * "show_ad", readArguments sets it to false.
     */
    public boolean hasSurveyEvent, showAd = true;
    /**
     * Stays true unless the survey dialog's click listener runs, and is logged as the popup status
     * when the dialog is dismissed.
     */
    public boolean surveyVisible = true;
    /**
     * Set together with hasSurveyEvent by onSurveyEnabledEvent, and cleared by removeSurveyCard so
     * onResume removes the card at most once per event.
     */
    public boolean needsRefresh;
    /**
     * Recorded when the survey layout (view type 2) is bound, and used as the position for the
     * removal notification.
     */
    public int surveyPosition;

    public long totalSize;
    public String adPlacement, functionTag;
    public String fromSource, functionName, resultType;
    public int resultId;

    /**
     * Drops the first card of type 5, the survey card built in addSurveyCard, from both the
     * backing list and the adapter, then animates the removal at the last bound survey position.
     */
    private void removeSurveyCard() {
        if (adapter != null && cardList != null) {
            ToolkitCard remove = null;
            for (Iterator<ToolkitCard> it = cardList.iterator(); it.hasNext(); ) {
                ToolkitCard card = it.next();
                if (card.type == 5) {
                    remove = card;
                    it.remove();
                    break;
                }
            }
            adapter.remove(remove);
            adapter.notifyItemRemoved(surveyPosition);
            needsRefresh = false;
        }
    }

    /**
     * Reports the page view with the launch source, the function tag set by bindResultView, and
     * the result type, so it must run after bindResultView.
     */
    private void reportPageShow() {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", fromSource);
        params.put("function", functionTag);
        params.put("type", resultType);
        Analytics.logEvent(context, "resultpage_show", params);
    }


    /**
     * The survey applies only when launched from "uninstall", the remote flag (default false) is
     * on, and the user has not dismissed the survey for good ("survey_item_show", default true).
     */
    private boolean shouldShowSurvey() {
        return TextUtils.equals(fromSource, "uninstall")
                && KeyValueStoreProvider.getKeyValueStore("app").getBoolean("remote_config_survey_show", false)
                && KeyValueStoreProvider.getKeyValueStore("app").getBoolean("survey_item_show", true);
    }


    // Counts uses per hour of the day and subscribes to the most and least used hour topics.
    private void reportPeriodUsage() {
        // The current hour, 0 to 23, selects which of the 24 per-hour counters to increment.
        Calendar mCalendar = Calendar.getInstance();
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);

        KeyValueStore keyValueStorage = KeyValueStoreProvider.getKeyValueStore("app");
        // The current hour is counted before the 24 counters are read back, so this visit already
        // affects the ranking below.
        long currentPeriodCount = keyValueStorage.getValueSize("function_peroid_count_" + hour) + 1;
        keyValueStorage.put("function_peroid_count_" + hour, currentPeriodCount);

        List<UsageItem> collects = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Hours map to names such as hour 0 to "am_0", hour 11 to "am_11", hour 12 to "pm_0"
            // and hour 23 to "pm_11".
            String amPm;
            if (i < 12) {
                amPm = "am_" + i;
            } else {
                amPm = "pm_" + (i - 12);
            }
            long count = keyValueStorage.getLong("function_peroid_count_" + i, 0L);
            // Rank 24 - i gives earlier hours a higher rank, so ties in both sorts resolve to the
            // earliest hour.
            UsageItem usage = new UsageItem(amPm, count, 24 - i);
            collects.add(usage);
        }

        // Sorts by count, highest first. With equal counts the higher rank wins, so if 9 am and 3
        // pm both have 4 uses, "am_9" is picked as the most used period.
        Collections.sort(collects, (f1, f2) -> {
            if (f1.getCount() != f2.getCount()) {
                return (int) (f2.getCount() - f1.getCount());
            }

            return f2.getRank() - f1.getRank();
        });

        String mostUsedPeriod = collects.get(0).getName();
        FcmTopicUtils.subscribeMostPeriod(mostUsedPeriod);

        // Sorts by count, lowest first, with the same tie rule. On a fresh install every hour but
        // the current one has 0, so the least used period is "am_0", unless the current hour is 0,
        // in which case it is "am_1".
        Collections.sort(collects, (f1, f2) -> {
            if (f1.getCount() != f2.getCount()) {
                return (int) (f1.getCount() - f2.getCount());
            }

            return f2.getRank() - f1.getRank();
        });

        String leastUsedPeriod = collects.get(0).getName();
        FcmTopicUtils.subscribeLeastPeriod(leastUsedPeriod);
    }


    /**
     * Reads the five per-function counters that bindResultView increments, and subscribes to one
     * "most" and one "least" topic built from their names.
     */
    private void reportFunctionUsage() {
        KeyValueStore keyValueStorage = KeyValueStoreProvider.getKeyValueStore("app");

        int securityTimes = keyValueStorage.getInt("function_times_security", 0);
        int cpuTimes = keyValueStorage.getInt("function_times_cpu", 0);
        int boostTimes = keyValueStorage.getInt("function_times_boost", 0);
        int cleanTimes = keyValueStorage.getInt("function_times_clean", 0);
        int batteryTimes = keyValueStorage.getInt("function_times_battery", 0);

        List<UsageItem> usages = new ArrayList<>();
        // Ranks 5 to 1 break ties in list order: clean, boost, cpu, battery, antivirus.
        usages.add(new UsageItem("clean", cleanTimes, 5));
        usages.add(new UsageItem("boost", boostTimes, 4));
        usages.add(new UsageItem("cpu", cpuTimes, 3));
        usages.add(new UsageItem("battery", batteryTimes, 2));
        usages.add(new UsageItem("antivirus", securityTimes, 1));

        // Sorts by count, highest first, ties going to the higher rank. With clean=3, boost=3 and
        // the rest 0, the topic is "result_most_clean".
        Collections.sort(usages, (f1, f2) -> {
            if (f1.getCount() != f2.getCount()) {
                return (int) (f2.getCount() - f1.getCount());
            }

            return f2.getRank() - f1.getRank();
        });

        String mostUsedFunction = usages.get(0).getName();
        String mostUsedTopic = "result_most_" + mostUsedFunction;
        FcmTopicUtils.subscribeMostFunction(mostUsedTopic);

        // Sorts by count, lowest first, ties again going to the higher rank. In the same example,
        // cpu, battery and antivirus all have 0, so cpu (rank 3) gives "result_least_cpu". With
        // all counts 0, both topics end in "clean".
        Collections.sort(usages, (f1, f2) -> {
            if (f1.getCount() != f2.getCount()) {
                return (int) (f1.getCount() - f2.getCount());
            }

            return f2.getRank() - f1.getRank();
        });

        String leastUsedFunction = usages.get(0).getName();
        String leastUsedTopic = "result_least_" + leastUsedFunction;
        FcmTopicUtils.subscribeLeastFunction(leastUsedTopic);
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_toolkit, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color can only be set from API 21 (Lollipop) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Resource.getColor(R.color.app_main_background_color));
        }

        // Arguments are read here, before the view exists, because onViewCreated relies on
        // functionName, fromSource, resultType, resultId, showAd and totalSize.
        readArguments();
        // Registration here is paired with unregister in onDestroy, so @Subscribe handlers can
        // fire any time between, including while the fragment is paused.
        EventBus.getDefault().register(this);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // Without arguments, every field keeps its default: resultId 0, null strings, showAd true
        // and totalSize 0.
        if (arguments != null) {
            resultId = arguments.getInt("_id", 0);
            functionName = arguments.getString("function");
            fromSource = arguments.getString("from");
            resultType = arguments.getString("to_result_type");
            showAd = arguments.getBoolean("show_ad");
            totalSize = arguments.getLong("total");

        }

        // The time of the latest result is stored and published on every creation, whether or not
        // arguments were present.
        long now = System.currentTimeMillis();
        KeyValueStoreProvider.getKeyValueStore("app").put("latest_result_time", now);
        FcmTopicUtils.subscribeLatestResultDate(now);
    }

    /**
     * Maps the function name to a local level and, for that level, stores a last-used time,
     * increments the usage counter read by reportFunctionUsage, sets the header text, and chooses
     * the ad placement and analytics tag. These level numbers are separate from the card type
     * numbers used in the click handler.
     */
    private void bindResultView(TextView tv) {
        KeyValueStore keyValueStore = KeyValueStoreProvider.getKeyValueStore("app");

        // -1 is left for a null or unrecognized name, which reaches only the default branch. That
        // branch shows boost text and sets the boost placement, but updates no counter or
        // timestamp.
        int level = -1;
        if ("BOOST".equals(functionName)) {
            level = 4;
        } else if ("CLEAN".equals(functionName)) {
            level = 2;
        } else if ("SECURITY".equals(functionName)) {
            level = 3;
        } else if ("CPUCOOL".equals(functionName)) {
            level = 1;
        } else if ("BATTERY".equals(functionName)) {
            level = 0;
        }

        String eventName = null;
        switch (level) {
            case 4:
                keyValueStore.put("last_boost_time", System.currentTimeMillis());

                int boostTimes = keyValueStore.getInt("function_times_boost", 0);
                keyValueStore.put("function_times_boost", ++boostTimes);

                EventBus.getDefault().post(new AppEvent(1, -1));

                // Boost and unknown functions share the boost result text.
            default:
                functionTag = "boost";

                tv.setText(R.string.opt_boost);
                adPlacement = getString(R.string.PFM_ResultPage_Boost_native);
                eventName = "boost_result_pv";
                break;
            case 0:
                functionTag = "saver";
                keyValueStore.put("last_battery_time", System.currentTimeMillis());

                int batteryTimes = keyValueStore.getInt("function_times_battery", 0);
                keyValueStore.put("function_times_battery", ++batteryTimes);


                tv.setText(R.string.opt_battery);
                adPlacement = getString(R.string.PFM_ResultPage_BatterySaver_native);
                eventName = "saver_result_pv";
                break;
            case 1:
                functionTag = "cpu";
                keyValueStore.put("last_cpu_time", System.currentTimeMillis());

                int cpuTimes = keyValueStore.getInt("function_times_cpu", 0);
                keyValueStore.put("function_times_cpu", ++cpuTimes);

                tv.setText(R.string.opt_cpu);
                adPlacement = getString(R.string.PFM_ResultPage_CpuCooler_native);
                eventName = "cooler_result_pv";
                break;
            case 2:
                functionTag = "clean";
                keyValueStore.put("last_clean_time", System.currentTimeMillis());

                int cleanTimes = keyValueStore.getInt("function_times_clean", 0);
                keyValueStore.put("function_times_clean", ++cleanTimes);


                // The freed byte count from the "total" argument is formatted as a human-readable
                // size and inserted into the cleaned-message string.
                String size = Formatter.formatFileSize(activity, totalSize);
                adPlacement = getString(R.string.PFM_ResultPage_Clean_native);
                String resultMsg = Resource.getString(R.string.opt_cleaned, size);
                tv.setText(resultMsg);
                eventName = "clean_result_pv";
                break;
            case 3:
                functionTag = "security";
                long now = System.currentTimeMillis();
                keyValueStore.put("last_security_time", now);

                int securityTimes = keyValueStore.getInt("function_times_security", 0);
                keyValueStore.put("function_times_security", ++securityTimes);

                // Security results also write the scan time into the separate "security" store and
                // post it as an AppEvent.
                KeyValueStore storageSecurity = KeyValueStoreProvider.getKeyValueStore("security");
                storageSecurity.put("security_scan", now);
                EventBus.getDefault().post(new AppEvent(2, now));
                adPlacement = getString(R.string.PFM_ResultPage_Security_native);

                tv.setText(R.string.opt_security);
                eventName = "security_result_pv";
                break;
        }

        // eventName is set on every branch of the switch, so this check only guards against an
        // empty value.
        if (!TextUtils.isEmpty(eventName)) {
            Analytics.logEvent(context, eventName, "from", fromSource);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Posts FirstResultEvent only the first time any result page is destroyed, then clears the
        // flag so later pages skip it.
        if (KeyValueStoreProvider.getKeyValueStore("app").getBoolean("is_first_result", true)) {
            EventBus.getDefault().post(new FirstResultEvent());
            KeyValueStoreProvider.getKeyValueStore("app").put("is_first_result", false);
        }
    }

    private void setupActionBar() {
        // Must run after setSupportActionBar in onViewCreated; before that, the activity has no
        // toolbar-backed action bar to configure.
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    private void attachAdCache(RecyclerView recyclerView) {
        // Ads are skipped when disabled by the arguments, when no NativeAdService slice is
        // registered, or when it returns no view.
        if (!showAd) {
            return;
        }

        NativeAdService service = SliceComponent.getDefault().getSlice(NativeAdService.class);
        if (service == null) {
            return;
        }

        // An empty function name falls back to "BOOST", giving a key such as "boost_native".
        // "CPUCOOL" gives "cpucool_native".
        if (TextUtils.isEmpty(functionName)) {
            functionName = "BOOST";
        }
        // adPlacement is assigned in bindResultView, so this method must run after it.
        View view = service.getNativeAdView(adPlacement, functionName.toLowerCase() + "_native");
        if (view == null) {
            return;
        }

        // The ad view is handed to the RecyclerView as a view cache extension rather than added as
        // a list item.
        RecyclerView.ViewCacheExtension extension = new ADViewCache(activity, recyclerView, view);
        recyclerView.setViewCacheExtension(extension);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppBarLayout appBar = view.findViewById(R.id.appBar);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        setupActionBar();

        TextView optimizedDesc = view.findViewById(R.id.optimized_desc);
        View header = view.findViewById(R.id.header);
        // Binding the result text first also sets adPlacement and functionTag, which attachAdCache
        // and reportPageShow read later.
        bindResultView(optimizedDesc);

        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (verticalOffset == 0) {
                if (offsetState != OFFSET_EXPANDED) {
                    offsetState = OFFSET_EXPANDED;
                    header.setVisibility(View.VISIBLE);
                }
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                if (offsetState != OFFSET_COLLAPSED) {
                    offsetState = OFFSET_COLLAPSED;
                    header.setVisibility(View.INVISIBLE);
                }
            } else {
                if (offsetState != OFFSET_MIDDLE) {
                    offsetState = OFFSET_MIDDLE;
                }
            }
        });


        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // 12dp of transparent space goes between cards, and the builder also adds a 60dp footer
        // size.
        int padding = UnitUtils.dp2px(12.0F);

        LinearDecoration decoration = new LinearDecoration.Builder()
                .color(Color.TRANSPARENT)
                .size(padding)
                .footer(0, UnitUtils.dp2px(60.0F))
                .build();
        recyclerView.addItemDecoration(decoration);

        attachAdCache(recyclerView);


        // The card of the function that just finished is moved to the top.
        cardList = new CardBuilder().build();
        ToolkitCard selectedCard = null;
        // Moves the card whose type equals the "_id" argument to the front. With no arguments,
        // resultId is 0, which is the clean card's type, so the clean card leads. If no type
        // matches, the builder's order is kept.
        for (Iterator<ToolkitCard> i = cardList.iterator(); i.hasNext(); ) {
            ToolkitCard card = i.next();
            if (card.type == resultId) {
                selectedCard = card;
                i.remove();
                break;
            }
        }
        if (selectedCard != null) {
            cardList.add(0, selectedCard);
        }


        // Chooses a view type per adapter position: position 0 gets type 0, which has no layout
        // registered below. Position 1 gets the survey layout (type 2) only when the survey
        // applies and a SurveyEnabledEvent has arrived, and otherwise the tool card layout (type
        // 1). Every other position gets type 1.
        adapter = CustomType.user((adapter, position) -> {
            if (position == ACTION_NONE) {
                return 0;
            }
            if (shouldShowSurvey() && position == ACTION_SHOW) {
                return hasSurveyEvent ? 1 : 2;
            }
            return 1;
        })
                .type(1).layout(R.layout.app_toolkit_card_item).injector(new TargetInjector<ToolkitCard>() {

                    @Override
                    public void onBindViewHolder(RecyclerAdapter<ToolkitCard> adapter, ToolkitCard item,
                                                 @NonNull ViewTypeHolder holder, List<Object> payloads) {

                        ViewFinder finder = holder.getFinder();
                        finder.image(R.id.cardIcon, item.icon);
                        finder.label(R.id.cardName, item.title);
                        finder.label(R.id.cardDescription, item.description());
                        finder.label(R.id.action, item.action);
                    }
                })
                .performer((adapter, holder, item) -> {
                    ViewFinder finder = holder.getFinder();
                    finder.click(R.id.toolkit_card_view, v -> {
                        // The holder may no longer be attached to a position by the time of the
                        // click; such clicks are ignored.
                        int position = holder.getEventPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }

                        ToolkitCard card = (ToolkitCard) adapter.getItem(position);
                        int type = card.type;

                        // fromStr always ends up as "outapp_resultpage" when resultType is
                        // "outapp", and "inapp_resultpage" otherwise, including null or empty.
                        String fromStr = resultType;
                        String from = "inapp_resultpage";
                        if (!TextUtils.isEmpty(resultType)) {
                            if (resultType.equals("outapp")) {
                                from = "outapp_resultpage";
                            } else {
                                from = "inapp_resultpage";
                            }
                        }

                        if (!TextUtils.isEmpty(from)) {
                            fromStr = from;
                        }
                        // From here on, the next page is always told it was reached from inside
                        // the app.
                        resultType = "inapp";

                        // Card types route as follows: 0 clean, 1 boost, 2 security, 3 battery and
                        // 4 cpu. Any other type, such as the survey card's 5, routes nowhere, but
                        // the activity is still finished below.
                        switch (type) {
                            case 1: {
                                Analytics.logBoostCard(context, fromStr);
                                Router.link("/toolkit_master")
                                        .with("title", Resource.getString(R.string.app_card_phone_boost))
                                        .with("from", fromStr)
                                        .with("to_result_type", resultType)
                                        .with("function", "BOOST")
                                        .go(this);
                                break;
                            }
                            case 4: {
                                Analytics.logCpuCard(context, fromStr);
                                Router.link("/cpu")
                                        .with("title", Resource.getString(R.string.app_card_cpu_cooler))
                                        .with("from", fromStr)
                                        .with("to_result_type", resultType)
                                        .with("function", "CPUCOOL")
                                        .go(this);
                                break;
                            }
                            case 3: {
                                Analytics.logBatteryCard(context, fromStr);
                                Object extra = card.extra();
                                // The battery card's extra value is unboxed as an int and sent as
                                // "total", with 0 when the card has none.
                                int total = extra != null ? (int) extra : 0;

                                ((PathLinker.AppLink) Router.link("/battery")
                                        .with("title", Resource.getString(R.string.app_card_battery_saver))
                                        .with("total", total)
                                        .with("from", fromStr)
                                        .with("to_result_type", resultType)
                                        .with("function", "BATTERY"))
                                        .go(this);
                                break;
                            }
                            case 2: {
                                Analytics.logSecurityCard(context, fromStr);
                                Router.link("/security")
                                        .with("title", Resource.getString(R.string.app_card_security))
                                        .with("from", fromStr)
                                        .with("to_result_type", resultType)
                                        .with("function", "SECURITY")
                                        .go(this);
                                break;
                            }
                            case 0: {
                                Analytics.logCleanCard(context, fromStr);
                                Router.link("/clean")
                                        .with("from", fromStr)
                                        .with("to_result_type", resultType)
                                        .with("function", "CLEAN")
                                        .go(this);
                                break;
                            }
                        }

                        // Each tool card click ends this result screen, so it is not left behind
                        // the newly opened tool.
                        activity.finish();
                    });
                })
                .save()
                .type(2).layout(R.layout.app_survey_card_item).injector(new TargetInjector<ToolkitCard>() {

                    @Override
                    public void onBindViewHolder(RecyclerAdapter<ToolkitCard> adapter, ToolkitCard item,
                                                 @NonNull ViewTypeHolder holder, List<Object> payloads) {

                        // The bound position is kept so removeSurveyCard can notify the adapter at
                        // the card's slot.
                        surveyPosition = holder.getEventPosition();
                        ViewFinder finder = holder.getFinder();
                        finder.image(R.id.icon_survey, item.icon);
                        finder.label(R.id.survey_card_title, item.title);
                        finder.label(R.id.survey_card_des, item.description());
                        finder.label(R.id.survey_card_btn, item.action);
                    }
                })
                .performer((adapter, holder, item) -> {
                    ViewFinder finder = holder.getFinder();
                    finder.click(R.id.survey_card_close, v -> {
                        Analytics.logEvent(context, "uninstall_survey_click", "type", "dont_shown");
                        // The dialog is created in addSurveyCard. It is null if the survey card
                        // was never added, and already showing after a repeated tap.
                        if (surveyDialog == null || surveyDialog.isShowing()) {
                            return;
                        }

                        surveyDialog.show();
                    });
                    finder.click(R.id.survey_card_btn, v -> {
                        Router.link("/survey").go(this);
                        Analytics.logEvent(context, "uninstall_survey_click", "type", "detail");
                    });
                })
                .save()
                .enableUnknownViewType()
                .adapt();
        // The cards are submitted before the survey card is added, so addSurveyCard inserts into
        // the already-filled list at position 1.
        adapter.submitData(cardList);


        if (shouldShowSurvey()) {
            addSurveyCard();
        }

        recyclerView.setItemAnimator(new SlideInDownAnimator());
        recyclerView.setAdapter(adapter);

        // Analytics and topic subscriptions run on every view creation, so each one increments the
        // current hour's counter again.
        reportPageShow();

        reportFunctionUsage();
        reportPeriodUsage();
    }


    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Removal waits until the fragment is resumed after a SurveyEnabledEvent, and is posted
        // with a 100 ms delay so it runs after the resume pass.
        if (needsRefresh && recyclerView != null && hasSurveyEvent) {
            recyclerView.postDelayed(this::removeSurveyCard, 100);
        }
    }

    private void addSurveyCard() {
        // This repeats the "survey_item_show" check from shouldShowSurvey, so a card dismissed for
        // good is not re-added.
        if (!KeyValueStoreProvider.getKeyValueStore("app").getBoolean("survey_item_show", true)) {
            return;
        }

        // Inserted at adapter position 1 (ACTION_SHOW), which matches the position the view-type
        // function treats as the survey slot. Type 5 is what removeSurveyCard searches for.
        adapter.addItem(ACTION_SHOW, new ToolkitCard(((card, extra) -> getString(R.string.uninstall_item_des)),
                5,
                getString(R.string.uninstall_item_titile),
                R.mipmap.ic_card_survey,
                getString(R.string.uninstall_btn_des)));

        surveyDialog = new SurveyDialog(context);
        surveyDialog.setClickListener(new SurveyDialog.ClickListener() {

            @Override
            public void onClick() {
                // Confirming in the dialog removes the card now and stores "survey_item_show" as
                // false, which blocks the survey on every later result page.
                surveyVisible = false;
                removeSurveyCard();
                KeyValueStoreProvider.getKeyValueStore("app").put("survey_item_show", false);
            }
        });
        // The popup status logs surveyVisible: false if the dialog's click listener ran before
        // dismissal, true otherwise.
        surveyDialog.setOnDismissListener(dialog -> Analytics.logEvent(ToolKitResultFragment.this.context, "uninstall_survey_popup_show", "status", String.valueOf(surveyVisible)));
    }

    @Subscribe
    public void onClosePageEvent(ActionEvent event) {
        // Any ActionEvent on the default bus closes the hosting activity, whatever the event's
        // content.
        activity.finish();
    }

    @Subscribe
    public void onSurveyEnabledEvent(SurveyEnabledEvent event) {
        // Only sets flags. The survey card switches to its survey layout on the next bind, and
        // onResume later removes it.
        this.hasSurveyEvent = true;
        this.needsRefresh = true;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }
}
