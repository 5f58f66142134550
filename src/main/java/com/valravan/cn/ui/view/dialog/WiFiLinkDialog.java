/*
 * Asks for the password of the network named by ssid. Callers set the ssid and listener before the
 * first show, because onViewInflated copies the ssid into its label when the dialog is created. A
 * text watcher tracks the typed password, whether it is valid (at least 8 characters) and the
 * clear icon. The connect button then either dismisses the dialog and hands the password to the
 * listener, or shows a toast. onStart centers the window each time the dialog is shown.
 */
package com.valravan.cn.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alasa.cn.R;
import com.valravan.cn.WifiApplication;

import app.util.ScreenUtils;

public class WiFiLinkDialog extends BaseDialog implements  View.OnClickListener{

    public TextView ssidView; // 文案
    public EditText passwordEdit; // 密码输入框
    public ImageView deleteIcon; // 密码删除按钮
    public TextView cancelButton;//取消按钮
    public TextView linkButton; // 确定按钮
    public String ssid;
    public OnPasswordListener listener;
    /**
     * Set on each text change and false until the user types.
     */
    public boolean passwordValid;
    public String password;

    public WiFiLinkDialog(@NonNull Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_wifi_link;
    }

    @Override
    public void onViewInflated(View view) {
        super.onViewInflated(view);

        passwordEdit=findViewById(R.id.edt_pwd);
        deleteIcon=findViewById(R.id.iv_password_delete);
        linkButton=findViewById(R.id.tv_link_btn);
        cancelButton=findViewById(R.id.tv_cancel_btn);
        ssidView=findViewById(R.id.tv_target_ssid);

        // Runs once, at creation, so a later setSsid call does not change the label.
        ssidView.setText(ssid);// 将获取的 ssid 赋值给ssidView
        // 绑定view的点击事件
        cancelButton.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        linkButton.setOnClickListener(this);

        // 绑定view的文本监听器
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>=1){
                    ScreenUtils.showView(deleteIcon);

                }else {
                    ScreenUtils.hideView(deleteIcon);
                }
                //编写对输入框的内容验证
                passwordValid = s.length()<8?false:true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stays null until the first edit, but passwordValid is false then, so the null
                // never reaches the listener.
                password = s.toString();

            }
        });
    }

    /**
     * 功能：设置对应热点的ssid名称。
     */
    public WiFiLinkDialog setSsid(String ssid){
        this.ssid=ssid;
        return  this;
    }

    public void closeDialog(){
        dismiss();
    }
    /**
     * 功能：被 onClick方法调用。
     */
    public void confirmPassword(String password){
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closing.
        dismiss();
        if (listener != null) {
            listener.onPasswordEntered(password); // 通知外部成功
        }
    }

    public WiFiLinkDialog setListener(OnPasswordListener listener){
        this.listener=listener;
        return this;
    }

    /**
     * 重置窗口参数
     */
    public final void setWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The assignment replaces every flag already on the window with this single one.
        lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        //窗口出现的位置，垂直居中，水平居中。
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

/**
 * 设置Dialog显示时参数
 */
    @Override
    public void onStart() {
        super.onStart();
        setWindowParams();
    }

    public interface  OnPasswordListener {
        void onPasswordEntered(String password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_password_delete:
                // Clearing fires the watcher with empty text, which hides this icon and makes
                // passwordValid false.
                passwordEdit.getText().clear();
                break;
            case R.id.tv_link_btn:
                if (passwordValid) {
                    confirmPassword( password);
                    //必须验证成功后 才能操作下一步
                } else {
                    Toast.makeText(WifiApplication.getContext(), "密码不能小于8位!请重新输入", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_cancel_btn:
                closeDialog();
                break;
        }
    }
}
