package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valravan.cn.WebViewActivity;
import com.alasa.cn.R;
import com.valravan.cn.WifiApplication;

public class PrivacyDialog extends BaseDialog {

    public ViewGroup rootView;

    /**
     * Agreeing writes first_launch=false to the "app_wifi" preferences; apply() saves it in the
     * background, before the dialog closes.
     */
    private void onAgreeClick(View v) {
        SharedPreferences shared = getActivity().getApplication().getSharedPreferences("app_wifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("first_launch", false);
        editor.apply();
        // State loss is allowed so a tap arriving after the host saved its state still closes the
        // dialog.
        dismissAllowingStateLoss();
    }

    /**
     * Shared by both links and every instance, so tapping either link ignores taps on both for the
     * next second.
     */
    public static long lastClickTime;
    
    public final void openTermsPage()
    {
        // The page opens in the app's WebViewActivity, which is handed the address through the "url"
        // extra.
        Intent intent = new Intent(WifiApplication.getContext(), WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse("https://cdn.example/wifiapp/WifiApp_K_TermsofService.html");
        String url = uri.toString();
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public final void openPrivacyPage()
    {
        Intent intent = new Intent(WifiApplication.getContext(), WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse("https://cdn.example/wifiapp/WifiApp_K_privacy.html");
        String url = uri.toString();
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.dialog_privacy_protocol, container, false);
        TextView contentText = rootView.findViewById(R.id.privacy_content);
        rootView.findViewById(R.id.btn_agreen).setOnClickListener(v -> onAgreeClick(v));
        rootView.findViewById(R.id.tv_disagreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining ends the whole process at once and first_launch is never written.
                System.exit(0);
            }
        });
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String contentPrefix = getResources().getString(R.string.privacy_dialog_content_prefix);
        String contentPrivacy = getResources().getString(R.string.privacy_dialog_content_privacy);
        String contentInfix = getResources().getString(R.string.privacy_dialog_content_infix);
        String contentTerms = getResources().getString(R.string.privacy_dialog_content_terms);
        String contentSuffix = getResources().getString(R.string.privacy_dialog_content_suffix);
        // Span offsets below depend on this order of pieces; reordering them or changing a string
        // means recomputing both ranges. Example: prefix of 5 chars and terms of 4 give the terms
        // span [5, 9).
        builder.append(contentPrefix + contentTerms + contentInfix + contentPrivacy + contentSuffix);
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                long currentTime = System.currentTimeMillis();
                // Taps less than 1000 ms after the last accepted tap on either link are dropped.
                if (currentTime - lastClickTime > 1000) {
                    lastClickTime = currentTime; // Update the last click time
                    openTermsPage();
                }
            }
        };
        int startPosition = contentPrefix.length();
        int endPosition = startPosition + contentTerms.length();
        builder.setSpan(termsSpan, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4C8EF7")), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 1000) {
                    lastClickTime = currentTime; // Update the last click time
                    openPrivacyPage();
                }
            }
        };

        // The privacy text starts after prefix, terms and infix. Example: lengths 5, 4 and 3 put
        // it at index 12.
        startPosition = contentPrefix.length() +contentTerms.length() +contentInfix.length();
        endPosition = startPosition +contentPrivacy.length();
        builder.setSpan(privacySpan, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4C8EF7")), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(builder);
        // Without LinkMovementMethod the ClickableSpans never receive taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }
}
