/*
 * A Robolectric test for the RecyclerView view cache extension `ADViewCache`. It checks that the
 * extension places a loaded native ad view in row 0, a row the adapter never creates or binds. The
 * ad service loads the ad and hands out its view. The list is then laid out at a fixed size so
 * every row is present, and the row count and the position of the ad view are checked again after
 * a card is removed.
 */
package androidx.recyclerview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.file.explorer.extra.ad.AdNativeServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.Logs;

@RunWith(RobolectricTestRunner.class)
public class ADViewCacheTest {

  /**
   * Like the result list: position 0 is view type 0, which the adapter neither creates nor binds.
   */
  static class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Left non-final so the test can shrink the list before it notifies the removal.
     */
    int count = 4;

    @Override
    public int getItemViewType(int position) {
      return position == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // RecyclerView asks the view cache extension before it creates a holder, so if the adapter
      // is ever asked for type 0 this assertion fails; passing means row 0 came from
      // `ADViewCache`.
      assertEquals(1, viewType);
      TextView card = new TextView(parent.getContext());
      // A fixed 100 px height lets all rows fit in the 1600 px list.
      card.setHeight(100);
      return new RecyclerView.ViewHolder(card) {
      };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      assertEquals(1, holder.getItemViewType());
      ((TextView) holder.itemView).setText("card " + position);
    }

    @Override
    public int getItemCount() {
      return count;
    }
  }

  @Test
  public void nativeAdIsDrawnAsTheListsFirstRow() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    AdNativeServiceImpl service = new AdNativeServiceImpl();
    service.loadAd(activity, "27116", false, "home");
    // Idling runs the load callbacks posted to the main looper, so the ad view exists before it is
    // fetched.
    shadowOf(Looper.getMainLooper()).idle();
    View adView = service.getNativeAdView("27116", "boost_native");

    RecyclerView list = new RecyclerView(activity);
    list.setLayoutManager(new LinearLayoutManager(activity));
    // Without an item animator the removal shows at the next layout, with no disappearing children
    // to inflate the child count.
    list.setItemAnimator(null);
    list.setViewCacheExtension(new ADViewCache(activity, list, adView));
    CardAdapter adapter = new CardAdapter();
    list.setAdapter(adapter);
    activity.setContentView(list);
    // The exact 480 by 1600 size lays out all four rows: the ad row plus three 100 px cards.
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 1600);

    assertEquals(4, list.getChildCount());
    // The ad view is wrapped inside the row's container, so it is that container's first child.
    assertSame(adView, ((ViewGroup) list.getChildAt(0)).getChildAt(0));
    assertTrue(adView.getHeight() > 0);
    // Drawing the ad also records a show event under the "Statistical" log tag with the ad id.
    assertTrue(Logs.of("Statistical").contains("ad_native_show {ads_id=27116}"));

    // The count shrinks before `notifyItemRemoved` so the adapter already matches the change when
    // RecyclerView processes it.
    adapter.count = 3;
    adapter.notifyItemRemoved(2);
    shadowOf(Looper.getMainLooper()).idle();
    // A second layout applies the removal; row 0 must still hold the same ad view.
    list.layout(0, 0, 480, 1600);
    assertEquals(3, list.getChildCount());
    assertSame(adView, ((ViewGroup) list.getChildAt(0)).getChildAt(0));
  }
}
