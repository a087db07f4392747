/*
 * Drives the profile screen. It shows the avatar and name, or a sign-in prompt, depending on login
 * state, and routes menu taps to other screens, sending logged-out users to login for several of
 * them. Changing the avatar chains activity results: camera (PHOTOHRAPH) or gallery (PHOTOZOOM),
 * then the crop screen (PHOTORESOULT), then the bitmap is saved to a temp file, then uploaded
 * through BaiChuanUpload. The returned URL is then stored in User and posted to the server.
 * onActivityResult tells these steps apart by request code, and it also refreshes the user box
 * after returning from LoginActivity (LOGIN).
 */
package com.dorviria.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.image.CircleImageView;
import com.dorviria.app.R;
import com.dorviria.app.baichuan.BaiChuanUpload;
import com.dorviria.app.bean.User;
import com.dorviria.app.bean.WebBean;
import com.dorviria.app.event.BaiChuanEvent;
import com.dorviria.app.event.UrlEvent;

import lorrevia.ajax.Ajax;
import lorrevia.ajax.AjaxBean;
import lorrevia.ajax.AjaxJsonCallBackBase;
import lorrevia.alert.Alert;
import lorrevia.base.Core;
import lorrevia.base.ImageTools;
import lorrevia.base.Main;
import lorrevia.interfaces.UploadCallback;

import java.io.File;

import org.xutils.http.RequestParams;

public class HomeActivity extends BaseActivity {
    /**
     * This is the login state last drawn into the header. It starts false, so when the user is
     * logged out at startup initUserBox changes nothing and the layout's own defaults stay
     * visible.
     */
    private boolean isLogin;
    private TextView loginTextView;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    private static final int NONE = 0;
    private static final int PHOTOHRAPH = 100;// 拍照
    private static final int PHOTOZOOM = 200;
    private static final int PHOTORESOULT = 300;// 结果
    private static final int LOGIN = 400;
    /**
     * The camera writes here, and the cropped bitmap is saved to tmp_user_pic_file before upload.
     */
    private static final String PHOTO_SAVE_PATH = Core.ROOT_PATH + "icon.jpg";
    private String tmp_user_pic_file = Core.ROOT_PATH + "tmp_user_pic.jpg";

    private CircleImageView picurl;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initFooterNav();
        picurl = (CircleImageView) findViewById(R.id.picurl);
        picurl.setBorderColor(0xffec2659);
        picurl.setBorderWidth(8);
        loginTextView = (TextView) findViewById(R.id.onLoginTextView);
        initUserBox();

    }

    private void initUserBox() {
        // Views are only rewritten when the login state differs from the cached one. This method
        // runs from onCreate, onResume and onActivityResult, so most calls are no-ops.
        if (User.isLogin() != isLogin) {
            isLogin = User.isLogin();
            if (isLogin) {
                // A logged-in user without an uploaded picture gets the default icon.
                if (User.picurl == null) {
                    picurl.setImageResource(R.drawable.ic_user_name_icon);
                } else {
                    picurl.setImageUrl(User.picurl);
                }
                loginTextView.setText(User.username);
            } else {
                picurl.setImageResource(R.drawable.ic_user_name_icon);
                loginTextView.setText("登录/注册");
            }
        }
    }

    /**
     * The View parameter lets this serve as a click handler. When logged out it opens login, and
     * when logged in it offers an avatar change.
     */
    public void onLogin( View view ) {
        if (!User.isLogin()) {
            Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
            // The LOGIN result comes back to onActivityResult, whose initUserBox call redraws the
            // header if the login succeeded.
            startActivityForResult(intent, LOGIN);
        } else {// 弹出相册页面
            upLoadUserPic();
        }
    }

    private Alert alertLoadding;

    private void upLoadUserPic() {
        final Alert alertDialogBase = new Alert(this);
        alertDialogBase.setIcon(R.drawable.camera);
        alertDialogBase.setTieleBackgroundColor(Color.parseColor(getResources().getString(R.color.bg)));
        alertDialogBase.setTieleColor(Color.WHITE);
        alertDialogBase.topTitle = "更换头像";
        alertDialogBase.addItem("拍照", new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                alertDialogBase.close();
                // Deleting old files first means the exists() check after capture only succeeds if
                // this capture actually wrote a picture. A cancelled camera leaves no file, so no
                // crop starts.
                new File(tmp_user_pic_file).delete();
                new File(PHOTO_SAVE_PATH).delete();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes to the file, so the PHOTOHRAPH branch reads
                // the file instead of the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PHOTO_SAVE_PATH)));
                startActivityForResult(intent, PHOTOHRAPH);
            }
        });
        alertDialogBase.addItem("本地照片", new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                alertDialogBase.close();
                // The picked image's URI comes back as getData() under PHOTOZOOM and is sent on to
                // the crop screen.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent, PHOTOZOOM);
            }
        });
        alertDialogBase.show();
    }

    private void showUpLoadingDialog() {
        // This alert must exist before baichuan_upload starts, because every upload callback
        // closes it.
        alertLoadding = new Alert(this);
        alertLoadding.showLoadingProgress("上传头像中..");
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every result code, which covers the return from LoginActivity.
        initUserBox();

        // This only filters request codes below 100. All four codes used here are 100 or more, so
        // they pass and each branch does its own null checks. For example, code 300 with null data
        // falls through to the extras check below.
        if (requestCode < PHOTOHRAPH && data == null)return;

        if (requestCode == PHOTOHRAPH) {
            File picture = new File(PHOTO_SAVE_PATH);
            if (picture.exists()) {
                startPhotoZoom(Uri.fromFile(picture));
            }
        } else if (requestCode == PHOTOZOOM) {

            if (data != null && data.getData() != null) {
                startPhotoZoom(data.getData());
            }
        } else if (requestCode == PHOTORESOULT) {
            // 处理结果
            Bundle extras = data == null ? null : data.getExtras();
            if (extras != null) {
                // The bitmap is here because startPhotoZoom asks for return-data.
                Bitmap photo = extras.getParcelable("data");
                // Saving returns false on failure, in which case no loading dialog is shown and no
                // upload starts.
                boolean save_ok = ImageTools.bitmap2File(photo, tmp_user_pic_file);
                if (!save_ok) {
                    show("文件保存失败");
                } else {
                    showUpLoadingDialog();
                    baichuan_upload(tmp_user_pic_file);
                }
            }
        } else {
            // This catches LOGIN and any other code. Because initUserBox already ran at the top
            // and updated the cached flag, this second call changes nothing.
            initUserBox();
        }
    }

    private void baichuan_upload(String fileName) {
        // The failure, complete and cancel callbacks all close the loading alert, so the dialog is
        // cleared on every outcome. The uploading callback does nothing.
        BaiChuanUpload.baseUpload(new File(fileName), new UploadCallback() {
            @Override
            public void onUploading() {

            }

            @Override
            public void onFailed( Exception e ) {
                alertLoadding.close();
                e.printStackTrace();
                show(e.getMessage());
            }

            @Override
            public void onComplete( String url ) {
                // The local view and saved User are updated before the server is told. The server
                // post only logs on success and the UI doesn't wait for it.
                alertLoadding.close();
                show("头像上传成功");
                picurl.setImageUrl(url);
                User.picurl = url;
                User.save();
                RequestParams params = new RequestParams("https://www.app.example/fetch/app3.php?a=upload_member_pic");
                // The server receives the hosted image URL as "pic", not the file itself.
                params.addBodyParameter("pic", url);
                (new Ajax()).post(params, new AjaxJsonCallBackBase() {
                    @Override
                    public void success( AjaxBean ajaxJsonBase ) {
                        Main.log("头像更新成功");
                    }
                });
            }

            @Override
            public void onCancelled() {
                alertLoadding.close();
            }
        });
    }

    /**
     * Sends the file itself as a multipart "file" field. The reply's data is applied as the avatar
     * URL only when the status is "success" and data is not null.
     */
    private void web_upload(String fileName) {
        RequestParams params = new RequestParams("https://www.app.example/fetch/app3.php?a=upload_member_pic");
        params.addBodyParameter("file", new File(fileName));
        Ajax uploadAjax = new Ajax();
        uploadAjax.upload(params, new AjaxJsonCallBackBase() {
            @Override
            public void success( AjaxBean ajaxJsonBase ) {
                alertLoadding.close();
                if (ajaxJsonBase.status.equals("success")) {
                    show("上传成功");
                    if (ajaxJsonBase.data != null) {
                        picurl.setImageUrl(ajaxJsonBase.data);
                        User.picurl = ajaxJsonBase.data;
                        User.save();
                    }
                }
            }
        });
    }

    private void startPhotoZoom( Uri uri ) {

        // The crop is fixed at a 1:1 aspect with 120×120 output, and return-data makes the bitmap
        // come back in the result extras instead of a file. The result is handled under
        // PHOTORESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
    }

    @Override
    protected void onResume() {
        // Picks up login changes made while another screen was in front.
        initUserBox();
        super.onResume();
    }

    /**
     * Maps the tapped view's id to a destination. For the login-gated items, User.jump is called
     * and intent stays null, so nothing else launches. taobao_order also leaves intent null
     * because BaiChuanEvent opens its own page. Ids not listed here do nothing.
     */
    public void openActivity( View view ) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.setting:
                intent = new Intent(this, SettingActivity.class);
                break;
            case R.id.jf_list:
                if (!User.isLogin()) {
                    User.jump(this);
                } else {
                    intent = new Intent(this, JfListActivity.class);
                }
                break;
            case R.id.sign:
                if (!User.isLogin()) {
                    User.jump(this);
                } else {

                    // Opens the points sign-in page in WebViewActivity, passing a WebBean with
                    // setTitle false as the "web" extra.
                    intent = new Intent(this, WebViewActivity.class);
                    WebBean webBean = new WebBean();
                    webBean.title = "积分签到";
                    webBean.setTitle = false;
                    webBean.url = "http://www.app.example/fetch/app3.php?a=show_sign&show=1";
                    intent.putExtra("web", webBean);
                }
                break;
            case R.id.favorite:
                if (!User.isLogin()) {
                    User.jump(this);
                } else {
                    intent = new Intent(this, FavoriteActivity.class);
                }
                break;
            case R.id.taobao_order:
                if (!User.isLogin()) {
                    User.jump(this);
                } else {
                    BaiChuanEvent.orderListPage(this);
                }
                break;
            case R.id.feedback:
                intent = new Intent(this, FeedBackActivity.class);
                break;
            case R.id.about:
                intent = new Intent(this, AboutActivity.class);
                break;
        }
        if (intent != null) {
            UrlEvent.jump(this, intent);
        }
    }

}
