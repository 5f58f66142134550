/*
 * Shows three status icons that complete one after another while rotating. show starts the first
 * rotation. Each rotation's end listener sets the detection_success_blue image, shows the next
 * icon through ScreenUtils.showView and calls showStep, which starts the next rotation or, after
 * the third, dismisses the dialog. The listener is notified once, when the first step ends, while
 * the other two steps still play. Each step takes about 500 ms, so the whole sequence lasts about
 * 1.5 s.
 */
package com.valravan.cn.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alasa.cn.R;

import app.util.ScreenUtils;

public class WiFiLinkingDialog extends BaseDialog {

    public String ssid;
    public ImageView firstStatusIcon, secondStatusIcon, thirdStatusIcon;
    public TextView ssidView;
    public OnFinishedListener listener;

    public WiFiLinkingDialog(@NonNull Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_wifi_linking;
    }

    @Override
    public void onViewInflated(View view) {
        super.onViewInflated(view);
        firstStatusIcon=findViewById(R.id.iv_status0);
        secondStatusIcon=findViewById(R.id.iv_status1);
        thirdStatusIcon=findViewById(R.id.iv_status2);
        ssidView=findViewById(R.id.tv_target_ssid);

        ssidView.setText(ssid);

    }

    /**
     * 功能：设置对应热点的ssid名称。
     */
    public WiFiLinkingDialog setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public final void startFirstAnimation(){
        firstStatusIcon.startAnimation(createRotateAnimation(0));
    }


    @Override
    public void show() {
        super.show();
        // super.show creates the dialog on first use, which binds firstStatusIcon, so the
        // animation must start after it.
        startFirstAnimation();
    }

    public void notifyFinished(){
        if (listener != null) {
            listener.onFinished(); // 通知外部成功
        }
    }

    /**
     * The index is captured by the end listener and picks which icon completes: 0 and 1 also show
     * the next icon, and any other value completes the third.
     */
    public final RotateAnimation createRotateAnimation(int i){
        RotateAnimation rotateAnimation=new RotateAnimation(0, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //旋转动画
        rotateAnimation.setDuration(250);
        // One repeat plays the 250 ms spin twice, about 500 ms per step.
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        //监听动画
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (i==0){
                    firstStatusIcon.setImageResource(R.mipmap.detection_success_blue);
                    ScreenUtils.showView(secondStatusIcon);
                }else if (i==1){
                    secondStatusIcon.setImageResource(R.mipmap.detection_success_blue);
                    ScreenUtils.showView(thirdStatusIcon);
                }else {
                    thirdStatusIcon.setImageResource(R.mipmap.detection_success_blue);
                }
                showStep(i);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return rotateAnimation;
    }

    public final void showStep(int i){
    if (i==0){
        secondStatusIcon.startAnimation(createRotateAnimation(1));
        // Runs after the first step only; the two remaining steps keep animating.
        notifyFinished();
    }else if (i==1){
        thirdStatusIcon.startAnimation(createRotateAnimation(2));
    }else {
        // Reached when the third rotation ends, closing the dialog.
        dismiss();
    }
    }

    public WiFiLinkingDialog setListener(OnFinishedListener listener){
        this.listener=listener;
        return this;
    }

    public interface OnFinishedListener{
        void onFinished();
    }

}
