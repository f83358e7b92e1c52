/*
 * Shows the about screen: it inflates the layout, fills the version label from
 * AppEnvironment.VERSION_NAME, and turns the privacy, terms and open-source labels into
 * underlined, clickable text. The fragment is the click listener for all three labels. onClick
 * maps the tapped view id to a URL string resource and passes that URL to ActivityUtils.openLink.
 * The router annotations register the screen under "/about", hosted by SimpleFragmentActivity. The
 * TextView fields are only assigned in onViewCreated, so they stay null until the view exists.
 */
package com.file.explorer.manager.space.clean.settings;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.config.AppEnvironment;
import androidx.arch.router.annotation.Forward;
import androidx.arch.router.annotation.Link;

import com.file.explorer.foundation.base.BasicFragment;
import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.manager.space.clean.R;

import app.foundation.helper.ActivityUtils;

@Forward(SimpleFragmentActivity.class)
@Link("/about")
public final class AboutFragment extends BasicFragment implements View.OnClickListener {
    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onClick(View view) {
        // The id decides which URL string resource is opened; open_source_link, privacyTv and
        // termsTv each map to their own URL.
        int id = view.getId();
        // The nested checks compare ids one at a time, and any id other than the three labels
        // falls through without opening anything.
        if (id != R.id.open_source_link)
        {
            if (id != R.id.privacyTv)
            {
                if (id == R.id.termsTv)
                {
                    ActivityUtils.openLink(context, context.getString(R.string.terms_url));
                }
            } else {
                ActivityUtils.openLink(context, context.getString(R.string.privacy_url));
            }
        } else {
            ActivityUtils.openLink(context, context.getString(R.string.open_source_license_url));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The version label is set once, when the view is created, and is not refreshed later.
        versionText = view.findViewById(R.id.app_version);
        versionText.setText(AppEnvironment.VERSION_NAME);
        privacyText = view.findViewById(R.id.privacyTv);
        openSourceText = view.findViewById(R.id.open_source_link);
        termsText = view.findViewById(R.id.termsTv);
        // All three labels share this fragment as their click listener, so onClick tells them
        // apart by view id.
        privacyText.setOnClickListener(this);
        openSourceText.setOnClickListener(this);
        termsText.setOnClickListener(this);
        // LinkMovementMethod lets any link spans inside the label text respond to taps, alongside
        // the click listener.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        openSourceText.setMovementMethod(LinkMovementMethod.getInstance());
        // Replacing the paint flags with the underline flag makes each label look like a link.
        termsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Anti-aliasing is set after setFlags because setFlags replaces the whole flag set,
        // which would otherwise clear it.
        termsText.getPaint().setAntiAlias(true);
        // The privacy label uses the same order as the terms label, so it keeps both the underline
        // and anti-aliasing.
        privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyText.getPaint().setAntiAlias(true);
        // The open-source label follows the same order: setFlags first, then anti-aliasing.
        openSourceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        openSourceText.getPaint().setAntiAlias(true);
    }

    public TextView versionText;
    public TextView privacyText;
    public TextView openSourceText;
    public TextView termsText;
}
