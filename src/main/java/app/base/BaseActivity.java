/*
 * Base screen for the app's activities, which screens its subclasses in init before they run. init
 * first checks the device for signs of root: a test-keys build tag or a known su file. If either
 * is found, it sends the user to SystemErrorActivity. Otherwise it wires the optional header views
 * and drawer, then either calls onReady at once or waits on a token request whose reply
 * handleTokenResponse stores before calling onReady. init looks views up with findViewById, so the
 * layout must be set before it runs. The remaining methods share the activity's context and
 * drawer: the loading HUD, back-press handling, a menu-refresh broadcast and banner link routing.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.intro.LoginActivity;
import com.fenlemex.dootamall.intro.SystemErrorActivity;
import com.fenlemex.dootamall.model.doota.ResponseBannerInfo;
import com.fenlemex.dootamall.mypage.MypageActivity;
import com.fenlemex.dootamall.mypage.PointActivity;
import com.fenlemex.dootamall.mypage.coupon.CouponMainActivity;
import com.fenlemex.dootamall.webview.CommonWebviewActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import api.ApiRequestHelper;
import util.AppUtils;
import analytics.Analytics;
import util.CommonUtil;

import java.io.File;
import java.util.Date;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.kaopiz.kprogresshud.SpinView;

import task.ViewTask;

import org.json.JSONException;
import org.json.JSONObject;

import api.AuthTypes;
import api.ApiResult;
import api.ResultListener;

/**
 * Implements ResultListener through handleTokenResponse, and init passes this activity as the
 * listener when it asks for a token.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, ResultListener
{

    /**
     * Set by init once the device check passes, and overwritten by every showProgress call;
     * onBackPressed uses it for its Toast.
     */
    public Context           context;
    public boolean           firstLaunch           = true;
    /**
     * A screen to open after the right drawer closes; DrawerListenerImpl starts it on close and
     * then clears it.
     */
    public Intent            pendingIntent         = null;
    /**
     * Built on the first showProgress call and reused after that, so it keeps the context it was
     * built with.
     */
    public      KProgressHUD progressHud;
    public      DrawerLayout drawerLayout;
    /**
     * Stays null unless the layout includes inc_linear_no_data.
     */
    public      LinearLayout noDataLayout;


    // Back 버튼 눌렀을때
    public long lastBackPressTime = 0;


    @Override
    public void onCreate( Bundle savedInstanceState )
    {

        super.onCreate( savedInstanceState );

        // Logs each created activity's class name at error level.
        Log.e( "Activity_onCreate", this.getClass().getName() );
    }


    @Override
    public void onResume()
    {

        super.onResume();
    }


    /**
     * 초기화 완료 후 호출 (각 Activity 에서 구현)
     */
    public void onReady()
    {

    }


    /**
     * 공통 title, Menu 구현 및 중대 에러 발생시 화면 진입 차단
     *
     * @param context      activity 정보
     * @param title        title 지정
     * @param requestToken 토큰 요청 여부
     */
    public final void init( Context context, String title, boolean requestToken )
    {

        // SuperSU Check
        String[] pathsToCheck = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                                  "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                                  "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su" };
        String s                   = Build.TAGS;
        // The device counts as flagged when the build tags contain "test-keys"; null tags count as
        // not flagged.
        boolean rooted             = s != null && s.contains( "test-keys" );

        // The file scan runs only when the tags did not already flag the device.
        if( !rooted )
        {
            for( String paths : pathsToCheck )
            {

                File f = new File( paths );

                // The first path that exists ends the scan.
                if( f.exists() )
                {

                    rooted = true;
                    break;
                }
            }
        }

        // A flagged device gets an error screen in a fresh, cleared task, and this activity
        // finishes. Nothing below runs, so context, views and onReady stay unset. The error screen
        // itself goes on, or it would restart itself forever.
        if( rooted && !( this instanceof SystemErrorActivity ) )
        {

            // SU 또는 test-keys 발견하면 경고창 발생
            Intent intent = new Intent( context, SystemErrorActivity.class );
            startActivity( intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK ) );
            finish();
            return;
        }

        // Stored only after the device check, so the token request and later intents use the
        // caller's context.
        this.context = context;

        // The drawer is optional; layouts without R.id.drawer leave drawerLayout null.
        drawerLayout = findViewById( R.id.drawer );
        if( drawerLayout != null )
        {

            // The listener keeps this activity so it can start pendingIntent after the drawer
            // closes.
            drawerLayout.addDrawerListener( new DrawerListenerImpl( this ) );
        }

        // Both header buttons are optional and, when present, are handled by onClick.
        if( findViewById( R.id.iv_nav_right ) != null )
        {
            findViewById( R.id.iv_nav_right ).setOnClickListener( this );
        }

        if( findViewById( R.id.iv_nav_left ) != null )
        {

            findViewById( R.id.iv_nav_left ).setOnClickListener( this );
        }
        // An empty title leaves whatever text the layout already has.
        if( findViewById( R.id.tv_nav_title ) != null && !CommonUtil.isEmpty( title ) )
        {
            // 타이틀을 설정
            TextView tvTitle = findViewById( R.id.tv_nav_title );
            tvTitle.setText( title );
        }

        if( findViewById( R.id.inc_linear_no_data ) != null )
        {
            noDataLayout = findViewById( R.id.inc_linear_no_data );
        }

        // touchAppState has an empty body here.
        touchAppState();

        // With requestToken set, onReady is deferred until handleTokenResponse accepts the reply;
        // otherwise it runs at once.
        if( requestToken )
        {
            ApiRequestHelper.requestToken( context, this );
        } else
        {
            onReady();
        }
    }


    public final void init( Context context, boolean requestToken )
    {

        // Passes an empty title, so the header text is left unchanged.
        init( context, "", requestToken );
    }


    /**
     * Activity 의 View 초기화
     */
    public void onInitViews()
    {
    }

    /**
     * Unlike init, this sets the text even when the title is empty.
     */
    public final void setNavTitle( String title )
    {

        if( findViewById( R.id.tv_nav_title ) != null )
        {

            TextView tvTitle = findViewById( R.id.tv_nav_title );
            tvTitle.setText( title );
        }
    }

    /**
     * 토큰 API 응답 처리
     *
     * @param apiResult API 결과
     */
    @Override

    public void handleTokenResponse( ApiResult apiResult )
    {

        // Results of any other type are ignored here.
        if( apiResult.type == AuthTypes.TOKEN )
        {

            boolean isNormal   = ApiRequestHelper.isSuccess( apiResult );
            boolean needChange = false;

            if( isNormal )
            {

                // A successful reply with no body counts as success: onReady runs and the stored
                // tokens are left unchanged.
                if( CommonUtil.isEmpty( apiResult.resultData ) )
                {
                    // response가 없는 경우는 가져와있는 키로 적용 됨
                    needChange = true;
                } else
                {

                    try
                    {
                        // If the body does not parse, or expires_in is missing after the access
                        // token has already been saved, the catch leaves needChange false. In that
                        // case neither onReady nor the login redirect happens.
                        JSONObject jo = new JSONObject( apiResult.resultData );

                        // An "error" key marks the token as refused, and setting the message to
                        // "access_token_err" triggers the login redirect below.
                        if( jo.has( "error" ) )
                        {

                            // 허용되지 않는 토큰
                            // 재로그인 필요함
                            apiResult.code = "9999";
                            apiResult.message = "access_token_err";
                            needChange = false;
                        } else
                        {


                            if( !CommonUtil.isEmpty( jo ) && jo.has( "access_token" ) )
                            {

                                // The refresh token is saved only when the reply contains one;
                                // otherwise the earlier value stays in place.
                                AppUtils.putString( "pref_payco_access_token_no", jo.getString( "access_token" ) );
                                if( jo.has( "refresh_token" ) )
                                {

                                    AppUtils.putString( "pref_payco_refresh_token_no", jo.getString( "refresh_token" ) );
                                }

                                Date expiry = new Date();
                                // The expiry is the current time plus expires_in in unit 'S',
                                // saved as text in "yyyy-MM-dd HH:mm:ss" form.
                                expiry = CommonUtil.addDate( expiry, jo.getInt( "expires_in" ), 'S' );
                                AppUtils.putString( "pref_payco_token_expiry", CommonUtil.formatDate( expiry, "yyyy-MM-dd HH:mm:ss" ) );
                                needChange = true;
                            } else
                            {
                                // 허용되지 않는 토큰
                                // 재로그인 필요함
                                apiResult.code = "9999";
                                apiResult.message = "access_token_err";
                                needChange = false;
                            }
                        }
                    }
                    catch( JSONException e )
                    {

                        e.printStackTrace();
                    }

                }
            }

            // 토큰 응답 결과 오류 처리
            if( !CommonUtil.isEmpty( apiResult.message ) && "access_token_err".equals( apiResult.message ) )
            {

                // A refused token opens LoginActivity with CLEAR_TOP and finishes this screen, so
                // onReady never runs.
                Intent i = new Intent( context, LoginActivity.class );
                startActivity( i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ) );
                finish();
            }
            // 각 activity 마다 처리
            else if( needChange )
            {

                // When the request failed and the message is something else, neither branch runs
                // and the screen stays waiting.
                onReady();
            }
        }
    }


    // 로딩창
    public final void showProgress( Context context )
    {

        // Replaces this.context with the caller's context each time.
        this.context = context;

        // The HUD is built once; later calls only show it again.
        if( progressHud == null )
        {

            ImageView animationImageView = new ImageView( context );
            animationImageView.setBackgroundResource( R.drawable.loading_animation );
            AnimationDrawable loadingAnimation = (AnimationDrawable) animationImageView.getBackground();
            // The frame animation is started before the image is placed in the dialog.
            loadingAnimation.start();

            KProgressHUD hud = new KProgressHUD();
            hud.context = context;
            KProgressHUD.ProgressDialog hudDialog = new KProgressHUD.ProgressDialog( hud, context );
            hud.progressDialog = hudDialog;
            // windowColor and dimAmount are set twice in this block; the later values, 0 and 0.3F,
            // are the ones the HUD keeps.
            hud.dimAmount = 0.0F;
            hud.windowColor = context.getResources().getColor( R.color.kprogresshud_default_color );
            hud.animateSpeed = 1;
            hud.cornerRadius = 10.0F;
            SpinView spinnerView = new SpinView( context );
            spinnerView.setImageResource( R.drawable.kprogresshud_spinner );
            spinnerView.frameTime = 83;
            spinnerView.updateViewRunnable = new ViewTask( 25, spinnerView );
            hudDialog.setView( spinnerView );
            hudDialog.setView( animationImageView );
            hud.windowColor = 0;
            hud.dimAmount = 0.3F;
            progressHud = hud;
        }
        // Shows the dialog only when it is hidden, so repeated calls do not stack dialogs.
        if( !progressHud.isShowing() ) progressHud.progressDialog.show();
    }

    // 로딩창 제거
    public final void dismissProgress()
    {

        // Does nothing when the HUD was never built or is already hidden.
        if( progressHud != null && progressHud.isShowing() ) progressHud.dismiss();
    }


    // 네비게이션 버튼 클릭시 처리 (DrawerLayout)
    @Override
    public void onClick( View view )
    {

        // The right button opens the right drawer; the left button closes the screen.
        if( view.getId() == R.id.iv_nav_right )
        {
            // 우측 drawer 열기
            drawerLayout.openDrawer( Gravity.RIGHT );
        }
        else if( view.getId() == R.id.iv_nav_left )
        {

            finish();
        }
    }

    @Override
    public void onBackPressed()
    {

        // While the right drawer is open, Back only closes it.
        if( drawerLayout != null )
        {

            if( drawerLayout.isDrawerOpen( Gravity.RIGHT ) )
            {

                drawerLayout.closeDrawers();
                return;
            }
        }


        // 태스크 최상위인 경우 종료 확인
        if( isTaskRoot() )
        {

            // 3초 안에 다시 누르면 종료
            if( lastBackPressTime < System.currentTimeMillis() - 3000 )
            {

                // Example: a press at t=10000 ms shows the toast and records 10000. A press at
                // 12000 finishes the screen, because 10000 is not below 9000. A press at 14000
                // shows the toast again, because 10000 is below 11000.
                Toast.makeText( context, getString( R.string.info_app_will_be_terminated ), Toast.LENGTH_SHORT ).show();
                lastBackPressTime = System.currentTimeMillis();
            } else
            {

                finish();
            }
        } else
        {

            // Screens that are not the task root use the default back behaviour.
            super.onBackPressed();
        }
    }


    /**
     * Empty static hook that init calls.
     */
    public static void touchAppState()
    {
    }


    /**
     * 우측 메뉴를 새로고침하도록 broadcast 전송
     */
    public final void sendRefreshRightMenuBroadcast()
    {
        // Analytics.update runs before the broadcast is sent.
        Analytics.update();

        // Receivers must register for this exact action string to refresh the right menu.
        Intent intentRefreshRightMenu = new Intent( "broadcastRefreshRightMenu" );
        LocalBroadcastManager.getInstance( this ).sendBroadcast( intentRefreshRightMenu );
    }


    public final void handleBannerLink( ResponseBannerInfo banner )
    {

        if( banner == null ) return;

        String linkAppType = banner.getLinkAppType();

        // A null banner, a null link type or "NONE" does nothing; an unmatched type falls through
        // all branches below.
        if( linkAppType == null || "NONE".equalsIgnoreCase( linkAppType ) ) return;

        if( "APP_VIEW".equalsIgnoreCase( linkAppType ) )
        {
            String appKind = banner.getLinkAppKind();
            String appKey  = banner.getLinkAppKey();

            // An unknown or null kind leaves the intent without a target, and nothing is started
            // below.
            Intent intent = new Intent();
            // For event and notice links, an empty key opens the list page type; otherwise the
            // detail page type is used, with the key passed as "idx".
            if( "EVENT_DETAIL".equalsIgnoreCase( appKind ) )
            {

                // 이벤트 상세
                if( CommonUtil.isEmpty( appKey ) )
                { // 리스트로
                    intent.setClass( this, CommonWebviewActivity.class );
                    intent.putExtra( "intentKeyPageType", 7 );
                }
                else
                { // 상세로
                    intent.setClass( this, CommonWebviewActivity.class );
                    intent.putExtra( "intentKeyPageType", 17 );
                    intent.putExtra( "idx", appKey );
                }
            }
            else if( "NOTICE_DETAIL".equalsIgnoreCase( appKind ) )
            {

                // 공지 상세
                if( CommonUtil.isEmpty( appKey ) )
                { // 리스트로
                    intent.setClass( this, CommonWebviewActivity.class );
                    intent.putExtra( "intentKeyPageType", 1 );
                }
                else
                { // 상세로
                    intent.setClass( this, CommonWebviewActivity.class );
                    intent.putExtra( "intentKeyPageType", 18 );
                    intent.putExtra( "idx", appKey );
                }
            }
            else if( "MYPAGE_MAIN".equalsIgnoreCase( appKind ) )
            { // mypage main

                intent.setClass( this, MypageActivity.class );
            }
            else if( "MY_COUPON_LIST".equalsIgnoreCase( appKind ) )
            { // 쿠폰 리스트

                intent.setClass( this, CouponMainActivity.class );
                // The coupon screen opens on tab 0 and sub-tab 0.
                intent.putExtra( "tabIndex", 0 );
                intent.putExtra( "subTabIndex", 0 );
            }
            else if( "POINT_LIST".equalsIgnoreCase( appKind ) )
            {
                // point list

                intent.setClass( this, PointActivity.class );
            }
            else if( "STORE_FIND".equalsIgnoreCase( appKind ) )
            {
                // store 찾기

                intent.setClass( this, CommonWebviewActivity.class );
                intent.putExtra( "intentKeyPageType", 5 );
            }
            else if( "TIME".equalsIgnoreCase( appKind ) )
            {
                // time

                intent.setClass( this, CommonWebviewActivity.class );
                intent.putExtra( "intentKeyPageType", 12 );
            }
            else if( "EVENT_LIST".equalsIgnoreCase( appKind ) )
            {
                // event list

                intent.setClass( this, CommonWebviewActivity.class );
                intent.putExtra( "intentKeyPageType", 7 );
            }

            // Starts the screen only when one of the kinds above set a target, using CLEAR_TOP.
            if( intent.getComponent() != null ) startActivity( intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ) );
        }
        else if( "WEB_VIEW".equalsIgnoreCase( linkAppType ) )
        {
            // 웹페이지 직접 연결

            String linkAppUrl = banner.getLinkAppUrl();
            // A null URL does nothing.
            if( linkAppUrl != null )
            {

                if( linkAppUrl.contains( "http" ) )
                { // 외부 사이트로 연결

                    Intent externalIntent = new Intent( Intent.ACTION_VIEW );
                    CommonUtil.prepareIntent( externalIntent );
                    externalIntent.setData( Uri.parse( linkAppUrl ) );
                    startActivity( externalIntent );
                }
                else
                {

                    Intent intent = new Intent();
                    intent.setClass( this, CommonWebviewActivity.class );
                    intent.putExtra( "intentKeyPageType", 20 );
                    intent.putExtra( "idx", linkAppUrl );

                    startActivity( intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ) );
                }
            }
        }
    }

}
