package sybeto.huozhu.core.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sybeto.huozhu.core.view.PasswordView;
import sybeto.huozhu.plugin_usercar.R;

/**
 * The shared dialogs.
 */
public class DialogUtil {

    public interface CheckStatusCallBack {
        /**
         * The six digits were typed; md5pwd is their MD5 in lower-case hex, as the server keeps it.
         */
        void success(String md5pwd);

        void startForgetPwd();
    }

    /**
     * Shows the pay password dialog (its PasswordView is R.id.otp_view). It stays open after
     * success, so the caller dismisses it or resets the password.
     */
    public static Dialog showInputPwd(Context context, final CheckStatusCallBack callBack) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.core_dialog_input_pwd);
        PasswordView passwordView = dialog.findViewById(R.id.otp_view);
        passwordView.setOnCompleteListener(new PasswordView.OnCompleteListener() {
            @Override
            public void onComplete(String password) {
                callBack.success(md5(password));
            }
        });
        dialog.findViewById(R.id.tv_forget_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.startForgetPwd();
            }
        });
        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
