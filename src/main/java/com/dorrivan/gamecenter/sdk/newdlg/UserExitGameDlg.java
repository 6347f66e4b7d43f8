package com.dorrivan.gamecenter.sdk.newdlg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.bean.DybConfigBean;
import com.dorrivan.gamecenter.sdk.listener.DybSdkExitListener;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.DybAdUtils;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 退出游戏
 * Exit confirmation with the server's config ad. initConfInfo runs at init and keeps the config;
 * showExitGameDlg shows the dialog on the SDK activity.
 */
public class UserExitGameDlg extends BaseDialogFragment {

    /**
     * Null until checkConfig has answered, and stays null when it fails. The dialog then shows
     * no ad.
     */
    private static DybConfigBean configBean;
    private static DybSdkExitListener exitListener;

    public static void initConfInfo() {
        UserAction.checkConfig(new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                configBean = (DybConfigBean) obj;
                downloadAdImg(configBean.getImg());
            }

            @Override
            public void onFailed(Object obj) {
                LogUtil.e("checkConfig failed: " + obj);
            }
        });
    }

    public static void showExitGameDlg(DybSdkExitListener listener) {
        exitListener = listener;
        FragmentManagerDlgUtils.showDialog(DybSdkMatrix.getActivity().getFragmentManager(), new UserExitGameDlg(), "exitGameDlg");
    }

    /**
     * Keeps the ad image in the app's files, one file per image url, and records it as the last
     * image. An image already on disk is not fetched again.
     */
    private static void downloadAdImg(String img) {
        if (TextUtils.isEmpty(img)) {
            return;
        }
        final File file = adImgFile(img);
        if (file.exists()) {
            DataUtil.saveNewImg(file.getAbsolutePath());
            return;
        }
        UserAction.downloadFile(img, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write((byte[]) obj);
                    DataUtil.saveNewImg(file.getAbsolutePath());
                } catch (IOException e) {
                    // A partly written file would pass for the cached image next time.
                    file.delete();
                    LogUtil.e("save ad image failed: " + e.getMessage());
                }
            }

            @Override
            public void onFailed(Object obj) {
                LogUtil.e("download ad image failed: " + obj);
            }
        });
    }

    private static File adImgFile(String img) {
        return new File(DybSdkMatrix.getActivity().getFilesDir(), "dyb_ad_" + DybAdUtils.encodeByMD5(img));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColor("dyb_usersdk_transparent"));
        View view = inflater.inflate(ResourceUtil.getLayout("dyb_exit_game_dlg"), container, false);
        TextView tvTips = view.findViewById(ResourceUtil.getId("dyb_tv_exit_tips"));
        tvTips.setText(ResourceUtil.getString("dyb_exit_game_tips"));
        showAd(view.findViewById(ResourceUtil.getId("dyb_img_exit_ad")));

        Button btnExit = view.findViewById(ResourceUtil.getId("dyb_btn_exit_game"));
        btnExit.setText(ResourceUtil.getString("dyb_exit_game"));
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed first: the game usually ends its process inside exit().
                dismiss();
                exitListener.exit();
            }
        });
        Button btnContinue = view.findViewById(ResourceUtil.getId("dyb_btn_continue_game"));
        btnContinue.setText(ResourceUtil.getString("dyb_continue_game"));
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * The saved copy is used when it belongs to the current image url, otherwise the url itself
     * is loaded. A tap opens the ad link when there is one.
     */
    private void showAd(ImageView imgAd) {
        if (configBean == null || TextUtils.isEmpty(configBean.getImg())) {
            imgAd.setVisibility(View.GONE);
            return;
        }
        File file = adImgFile(configBean.getImg());
        if (TextUtils.equals(DataUtil.getLastImg(), file.getAbsolutePath()) && file.exists()) {
            Glide.with(getActivity()).load(file).into(imgAd);
        } else {
            Glide.with(getActivity()).load(configBean.getImg()).into(imgAd);
        }
        final String link = configBean.getLink();
        if (!TextUtils.isEmpty(link)) {
            imgAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                }
            });
        }
    }
}
