/*
 * Shows one property listing picked by a houseId extra. start launches the screen, initView binds
 * the views, initData styles the see-through toolbar and status bar, and initListener sends three
 * separate requests for the listing details, its stages and its upgrades. Each response fills or
 * hides its own section. The details response is kept in houseDetailsBean, which the banner click,
 * the page counter and the map callbacks read later. Scrolling fades the toolbar and status bar
 * from clear to a solid colour and swaps the icons through updateToolbarState. The like button
 * fetches the user again, checks a permission and passes the shared upgradeList on to the upgrade
 * screen.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.HouseDetailsBean;
import com.obtalor.baseutils.bean.HouseStageBean;
import com.obtalor.baseutils.bean.UserInfoBean;
import com.obtalor.baseutils.bean.UserUpgradeBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.listener.OnScrollViewListener;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.OnMapAndViewReadyListener;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.utils.SystemBarTintManager;
import com.obtalor.baseutils.view.ObservableScrollView;
import com.obtalor.baseutils.viewpager.CycleImagePager;
import com.obtalor.oneroof.advantage.adapter.ChooseOfficeAdapter;
import com.obtalor.oneroof.advantage.adapter.HouseStageAdapter;
import com.obtalor.oneroof.advantage.adapter.HouseUserUpgradeAdapter;
import com.obtalor.oneroof.advantage.adapter.OpenHomeAdapter;
import com.obtalor.oneroof.advantage.dialog.DialogShare;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * Listens to banner page changes to keep the image counter current, and to clicks for the share,
 * like, stage and report buttons.
 */
public class HouseDetails extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private RelativeLayout toolbarLayout;
    private ImageView backButton;
    private ImageView shareButton;
    private CycleImagePager bannerPager;
    private TextView pageCounter;
    /**
     * Scroll distance in pixels over which the toolbar fades to solid, set to 54/75 of the screen
     * width when the field is created; the multiply runs before the integer divide, so a 1080 px
     * wide screen gives 58320 / 75 = 777.
     */
    private int headerThreshold = (ScreenUtil.getScreenWidth() * 54 / 75);
    /**
     * Starts true to match the shadow icons and clear background set up in initData, so the first
     * call to updateToolbarState(true) swaps nothing.
     */
    private boolean isToolbarTransparent = true;
    private ObservableScrollView scrollView;
    /**
     * Four vertical lists inside the scroll view, one each for agents, open homes, stages and
     * upgrades; each stays empty until its response arrives.
     */
    private MyRecyclerView agentsRecycler, openHomesRecycler, stageRecycler, upgradeRecycler;
    /**
     * Created on the first share click and reused after that, so repeated clicks toggle one dialog
     * instead of stacking new ones.
     */
    private DialogShare shareDialog;

    /**
     * Builds the intent for this screen and adds the houseId extra only when s is non-empty; with
     * a null or empty id, initListener later shows an error toast and closes the screen. The cast
     * after startActivity means the caller must be a BaseActivity.
     */
    public static void start(Context context, String s) {
        if (context == null) return;
        Intent intent = new Intent(context, HouseDetails.class);
        if (!TextUtils.isEmpty(s)) {
            intent.putExtra("houseId", s);
        }
        // If this screen is already in the task, the activities above it are cleared so it comes
        // back to the top instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_details;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        // Transparent background and the shadowed back icon let the toolbar sit over the image
        // banner until the scroll listener makes it solid.
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.house_details_title;
        config.navigateId = R.mipmap.icon_back_shadow;
        config.ToolBarBackgroundColor = R.color.colorTransparent;
        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbarLayout = findViewById(R.id.toolbar_common_layout);
        backButton = findViewById(R.id.toolbar_common_btn_left);
        shareButton = findViewById(R.id.toolbar_common_img_right);
        bannerPager = findViewById(R.id.house_details_viewpager_banner);
        pageCounter = findViewById(R.id.house_details_text_banner_counter);
        scrollView = findViewById(R.id.house_details_scroll);
        agentsRecycler = findViewById(R.id.house_details_recycler_agents);
        openHomesRecycler = findViewById(R.id.house_details_recycler_open_homes);
        stageRecycler = findViewById(R.id.house_details_recycler_stage);
        upgradeRecycler = findViewById(R.id.house_details_recycler_upgrade);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Lays the content out under a transparent status bar so the banner reaches the top edge;
        // the scroll listener below recolours this same status bar as the page moves.
        Window window = getWindow();
        // 修改状态栏为透明
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 内容延伸到状态栏下方
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 设置状态栏透明
        window.setStatusBarColor(Color.TRANSPARENT);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbarLayout.getLayoutParams();
        // Because the content now starts under the status bar, the toolbar is pushed down by the
        // status bar height so its buttons are not covered.
        params.topMargin = tintManager.getConfig().getStatusBarHeight();

        agentsRecycler.setVertical();
        // Nested scrolling is turned off on each list so the outer ObservableScrollView does all
        // the scrolling and reports one y offset to the fade logic.
        agentsRecycler.setNestedScrollingEnabled(false);
        agentsRecycler.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        openHomesRecycler.setVertical();
        openHomesRecycler.setNestedScrollingEnabled(false);
        openHomesRecycler.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        stageRecycler.setVertical();
        stageRecycler.setNestedScrollingEnabled(false);
        upgradeRecycler.setVertical();
        upgradeRecycler.setNestedScrollingEnabled(false);
        // Unlike the other lists, upgrade rows are split by a 1 px line in the line colour, with
        // 15 dp as the last argument.
        upgradeRecycler.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1, ScreenUtil.getPxByDp(15));

        shareButton.setImageResource(R.mipmap.icon_share_shadow);
        // The share button takes its shadowed icon now but stays hidden; INVISIBLE keeps its space
        // in the toolbar layout.
        shareButton.setVisibility(View.INVISIBLE);
        bannerPager.addOnPageChangeListener(this);
        findViewById(R.id.house_details_image_btn_like).setOnClickListener(this);
        findViewById(R.id.house_details_image_btn_stage).setOnClickListener(this);
        findViewById(R.id.house_details_image_btn_report).setOnClickListener(this);
        scrollView.setScrollViewListener(new OnScrollViewListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // While the page has scrolled no further than headerThreshold, the toolbar and
                // status bar get a colour whose alpha grows with y; past it, they switch to the
                // solid primary styling.
                if (y <= headerThreshold) {
                    // alpha = y * 255 / headerThreshold, which runs from 0 to 255. With a
                    // threshold of 777, y = 30 gives 7650 / 777 = 9 and y = 400 gives 102000 / 777
                    // = 131, which is hex 83.
                    int baseColor = (y <= 0) ? 0 : y * 255;
                    int baseAlpha = baseColor / headerThreshold;
                    // Integer.toHexString gives a single digit below 16, so "#0" pads it to two
                    // alpha digits before the colour string from UserConfig is appended; 9 becomes
                    // "#09…" and 131 becomes "#83…".
                    if (baseAlpha < 16) {
                        int reallyColor = Color.parseColor("#0" + Integer.toHexString(baseAlpha) + UserConfig.COLOR_PRIMARY_SIMPLITY);
                        toolbarLayout.setBackgroundColor(reallyColor);
                        getWindow().setStatusBarColor(reallyColor);
                    } else {
                        int reallyColor = Color.parseColor("#" + Integer.toHexString(baseAlpha) + UserConfig.COLOR_PRIMARY_SIMPLITY);
                        toolbarLayout.setBackgroundColor(reallyColor);
                        getWindow().setStatusBarColor(reallyColor);
                    }
                    updateToolbarState(true);
                } else {
                    // isToolbarTransparent is still true only on the first scroll event past the
                    // threshold, so the background resource and status bar colour are set once per
                    // crossing, not on every scroll event.
                    if (isToolbarTransparent) {
                        toolbarLayout.setBackgroundResource(R.drawable.line_bottom_primary);
                        getWindow().setStatusBarColor(BaseApplication.getResColor(R.color.colorPrimary));
                    }
                    updateToolbarState(false);
                }
            }
        });
        bannerPager.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the full-screen image viewer with the listing's image list, starting at
                // the tapped position i.
                SeeImage.start(HouseDetails.this, (ArrayList) houseDetailsBean.getImages(), i);
            }
        });
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

        // The id from start is kept in a field because the details, stage, upgrade and like
        // requests all send it.
        houseId = getIntent().getStringExtra("houseId");

        if (TextUtils.isEmpty(houseId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        // One loading dialog is created lazily and shared with the like button, which also shows
        // and dismisses it.
        if (loadingDialog == null)
            loadingDialog = new DialogLoading(this);
        loadingDialog.showLoading();

        // Loads the listing. The dialog is dismissed on success and on failure. A null bean or a
        // failed request closes the screen, because every later section depends on this data.
        HouseApi.houseDetails(defaultCode, houseId, HouseDetailsBean.class, new HttpListener() {
            @Override
            public void HttpSucceed(int w, String msg, Headers headers, Object object) {
                loadingDialog.dismiss();
                houseDetailsBean = (HouseDetailsBean) object;
                // The bean is saved before this check, so on a null response houseDetailsBean
                // stays null and onPageSelected skips its update.
                if (houseDetailsBean == null) {
                    finish();
                    closeActivityAnim();
                    return;
                }

                if (houseDetailsBean.getImages() != null && !houseDetailsBean.getImages().isEmpty()) {
                    bannerPager.setBannerList(houseDetailsBean.getImages());
                    // The counter starts at the first image; onPageSelected updates it as the user
                    // swipes, for example to "3/5".
                    pageCounter.setText("1/" + houseDetailsBean.getImages().size());
                }
                // 设置价格
                setText(R.id.house_details_text_price, houseDetailsBean.getPrice());
                // 设置房源信息Message
                setText(R.id.house_details_text_message, houseDetailsBean.getTeaser());
                // 设置房源地址
                setText(R.id.house_details_text_address, houseDetailsBean.getAddress());
                // 设置房源编号
                setText(R.id.house_details_text_code, BaseApplication.getResString(R.string.house_details_code) + ": " + houseDetailsBean.getList_no());
                // 设置房源属性
                setText(R.id.house_details_text_details, HouseSpannable.getHouseListTitle(houseDetailsBean.getBedrooms(), houseDetailsBean.getBathrooms(), houseDetailsBean.getCarspaces()));
                // 设置搜索次数
                setText(R.id.house_details_text_total_search_details, BaseApplication.getResString(R.string.house_details_total_search) + ": " + houseDetailsBean.getSearch_count());
                // 设置查看次数
                setText(R.id.house_details_text_total_view_details, BaseApplication.getResString(R.string.house_details_total_view) + ": " + houseDetailsBean.getView_count());
                // 设置土地面积
                setText(R.id.house_details_text_area_land, BaseApplication.getResString(R.string.house_details_land_area) + ": " + houseDetailsBean.getLand_area() + "㎡");
                // 设置房屋面积
                setText(R.id.house_details_text_area_floor, BaseApplication.getResString(R.string.house_details_floor_area) + ": " + houseDetailsBean.getFloor_area() + "㎡");
                // 设置发布时间
                setText(R.id.house_details_text_list_time, BaseApplication.getResString(R.string.house_details_release) + ": " + DateUtils.getRuleTime(houseDetailsBean.getList_at(), "dd/MM/yyyy"));
                // 设置更新时间
                setText(R.id.house_details_text_update_time, BaseApplication.getResString(R.string.house_details_update) + ": " + DateUtils.getRuleTime(houseDetailsBean.getUpdate_at(), "dd/MM/yyyy"));
                // 设置房源描述
                TextView descTextView = findViewById(R.id.house_details_text_desc);
                if (!TextUtils.isEmpty(houseDetailsBean.getPure_description())) {
                    descTextView.setText(houseDetailsBean.getPure_description());
                } else {
                    descTextView.setText("");
                }
                // LinkMovementMethod makes any link spans in the description respond to taps.
                descTextView.setMovementMethod(LinkMovementMethod.getInstance());
                // 设置Auction
                if (houseDetailsBean.getAuction() == null) {
                    // With no auction object, the whole auction block is hidden. When there is
                    // one, the address row is shown only when the address is non-empty.
                    findViewById(R.id.house_details_layout_auction).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.house_details_layout_auction).setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(houseDetailsBean.getAuction().getAddress())) {
                        findViewById(R.id.house_details_text_auction_address).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.house_details_text_auction_address).setVisibility(View.VISIBLE);
                        setText(R.id.house_details_text_auction_address, houseDetailsBean.getAuction().getAddress());
                    }
                    // Builds the start time with the day, date and time, and adds " - " and the
                    // end time (hours and minutes) only when an end value exists.
                    StringBuilder timeBuilder = new StringBuilder();
                    timeBuilder.append(DateUtils.getRuleTime(houseDetailsBean.getAuction().getStart(), "EEE dd MMM. HH:mm"));
                    if (!TextUtils.isEmpty(houseDetailsBean.getAuction().getEnd())) {
                        timeBuilder.append(" - ").append(DateUtils.getRuleTime(houseDetailsBean.getAuction().getEnd(), "HH:mm"));
                    }
                    setText(R.id.house_details_text_auction_time, timeBuilder);
                }
                // 设置open_homes
                if (houseDetailsBean.getOpen_homes() == null || houseDetailsBean.getOpen_homes().isEmpty()) {
                    // Both the open homes and agents sections are hidden when their list is null
                    // or empty; otherwise a new adapter is bound to the matching list.
                    findViewById(R.id.house_details_layout_open_home).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.house_details_layout_open_home).setVisibility(View.VISIBLE);
                    OpenHomeAdapter adapter = new OpenHomeAdapter(houseDetailsBean.getOpen_homes());
                    openHomesRecycler.setAdapter(adapter);
                }
                // 设置agents
                if (houseDetailsBean.getAgents() == null || houseDetailsBean.getAgents().isEmpty()) {
                    findViewById(R.id.house_details_layout_agents).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.house_details_layout_agents).setVisibility(View.VISIBLE);
                    ChooseOfficeAdapter adapter = new ChooseOfficeAdapter(houseDetailsBean.getAgents());
                    agentsRecycler.setAdapter(adapter);
                }
                // 设置Map
                if (TextUtils.isEmpty(houseDetailsBean.getLat()) || TextUtils.isEmpty(houseDetailsBean.getLng())) {
                    findViewById(R.id.house_details_layout_map).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.house_details_layout_map).setVisibility(View.VISIBLE);
                    // The map section needs both lat and lng strings; when either is empty the
                    // section is hidden and the map fragment is never set up.
                    SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.house_details_layout_map_fragment));
                    new OnMapAndViewReadyListener(mapFragment, new OnMapAndViewReadyListener.OnGlobalLayoutAndMapReadyListener() {
                        @Override
                        public void onMapReady(final GoogleMap googleMap) {
                            // The string coordinates are parsed to doubles. The camera centres on
                            // the house at zoom 12, then scrolls up by 30 dp, so the marker sits
                            // below the centre and leaves room for the info window above it.
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(houseDetailsBean.getLat()), Double.valueOf(houseDetailsBean.getLng())), 12));
                            googleMap.moveCamera(CameraUpdateFactory.scrollBy(0, -ScreenUtil.getPxByDp(30)));
                            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick(Marker marker) {
                                    try {
                                        // A tap on the info window opens an external map view of
                                        // the same coordinates; if starting that activity throws
                                        // (for example when no app handles the intent), the error
                                        // toast is shown instead.
                                        HouseDetails.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + houseDetailsBean.getLat() + "," + houseDetailsBean.getLng())));
                                        openActivityAnim();
                                    } catch (Exception e) {
                                        ToastUtil.show(R.string.tips_error);
                                    }
                                }
                            });
                            // getInfoWindow returns a full custom view showing the listing
                            // address, so the Maps API does not use getInfoContents, which returns
                            // null here.
                            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    //自定义信息框中的样式
                                    View view = getLayoutInflater().inflate(R.layout.item_house_details_marker_info, null);
                                    TextView houseAddress = view.findViewById(R.id.house_marker_info_layout_house_address);
                                    houseAddress.setText(houseDetailsBean.getAddress());
                                    return view;
                                }

                                @Override
                                public View getInfoContents(Marker marker) {
                                    return null;
                                }
                            });
                            MarkerOptions mo = new MarkerOptions();
                            mo.position(new LatLng(Double.valueOf(houseDetailsBean.getLat()), Double.valueOf(houseDetailsBean.getLng())));
                            mo.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location));
                            Marker marker = googleMap.addMarker(mo);
                            // Opens the info window right away, so the address is visible without
                            // a tap on the marker.
                            marker.showInfoWindow();
                        }
                    });
                }
            }

            @Override
            public void HttpFail(int w) {
                // Closes the screen when the details request fails, since no part of the page can
                // be filled without it.
                finish();
                closeActivityAnim();
                loadingDialog.dismiss();
            }
        });

        // Loads the listing's stages separately from the details. Empty or null data returns early
        // and leaves the stage section as the layout defines it; a failed request hides the
        // section.
        HouseApi.HouseStage(defaultCode, houseId, HouseStageBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int w, String msg, Headers headers, Object object) {
                HouseStageBean[] houseStageBeanArray = (HouseStageBean[]) object;
                if (houseStageBeanArray == null || houseStageBeanArray.length == 0)
                    return;
                // 最多显示两条
                ArrayList<HouseStageBean> houseStageBeanList = new ArrayList<>();
                // At most two stages are shown here. With three stages the list holds the first
                // two and the loop stops at the second one.
                for (HouseStageBean houseStageBean : houseStageBeanArray) {
                    houseStageBeanList.add(houseStageBean);
                    if (houseStageBeanList.size() >= 2) {
                        break;
                    }
                }
                HouseStageAdapter adapter = new HouseStageAdapter(houseStageBeanList);
                stageRecycler.setAdapter(adapter);
                findViewById(R.id.house_details_layout_stage).setVisibility(View.VISIBLE);
                // The button that opens the full stage screen appears only when stages were left
                // out, that is, with more than two.
                if (houseStageBeanArray.length > 2) {
                    findViewById(R.id.house_details_image_btn_stage).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.house_details_image_btn_stage).setVisibility(View.GONE);
                }
            }

            @Override
            public void HttpFail(int w) {
                // Only the stage section is hidden on failure; the rest of the page stays open.
                findViewById(R.id.house_details_layout_stage).setVisibility(View.GONE);
            }
        });

        // Loads upgrades into the shared upgradeList, which this section shows and which the like
        // button later passes on to HouseDetailsUpgrade.
        HouseApi.HouseUpgrade(defaultCode, houseId, UserUpgradeBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int w, String msg, Headers headers, Object object) {
                UserUpgradeBean[] userUpgradeBeanArray = (UserUpgradeBean[]) object;
                if (userUpgradeBeanArray == null || userUpgradeBeanArray.length == 0)
                    return;
                // The list is cleared before it is refilled so a repeat response cannot add the
                // same entries twice.
                upgradeList.clear();
                for (UserUpgradeBean userUpgradeBean : userUpgradeBeanArray) {
                    upgradeList.add(userUpgradeBean);
                }
                HouseUserUpgradeAdapter adapter = new HouseUserUpgradeAdapter(upgradeList);
                upgradeRecycler.setAdapter(adapter);
                findViewById(R.id.house_details_layout_upgrade).setVisibility(View.VISIBLE);
            }

            @Override
            public void HttpFail(int w) {
                findViewById(R.id.house_details_layout_upgrade).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The share click is handled before the switch and toggles the single dialog: it shows it
        // when hidden and dismisses it when showing.
        if (id == R.id.toolbar_common_img_right) {
            if (shareDialog == null) {
                shareDialog = new DialogShare(this);
            }
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            } else {
                shareDialog.show();
            }
            return;
        }
        switch (id) {
            case R.id.house_details_image_btn_like:
                if (loadingDialog == null)
                    loadingDialog = new DialogLoading(this);
                loadingDialog.showLoading();
                // Fetches fresh user info before opening the upgrade screen. A null response only
                // dismisses the dialog, and a failure does nothing more than that.
                UserApi.userInfo(defaultCode, UserInfoBean.class, new HttpListener() {
                    @Override
                    public void HttpSucceed(int w, String msg, Headers headers, Object object) {
                        UserInfoBean userInfo = (UserInfoBean) object;
                        loadingDialog.dismiss();
                        if (userInfo == null) return;
                        // 保存用户基本信息
                        UserConfig.updateUserData(userInfo);
                        // 检查身份
                        if (userInfo.getAgent() == null || userInfo.getAgent().getPermissions() == null
                                || !userInfo.getAgent().getPermissions().contains("PERMISSION_SUBMIT_LISTING_UPGRADE")) {
                            ToastUtil.show(R.string.account_info_edit_listing_upgrade_tips, Toast.LENGTH_LONG);
                            return;
                        }
                        // Opens the upgrade screen only for an agent whose permissions include the
                        // upgrade-submission entry; anyone else gets a long toast instead. It
                        // passes upgradeList as loaded so far, which is empty if the upgrade
                        // request has not returned.
                        HouseDetailsUpgrade.start(HouseDetails.this, houseId, upgradeList);
                    }

                    @Override
                    public void HttpFail(int w) {
                        loadingDialog.dismiss();
                    }
                });
                break;
            case R.id.house_details_image_btn_stage:
                HouseDetailsStage.start(this, houseId);
                break;
            case R.id.house_details_image_btn_report:
                ReportWeb.start(this, houseId);
                break;
        }
    }

    /**
     * b is true while the toolbar is in its fading range. Icons and title visibility change only
     * when the state flips: shadow icons with a hidden title over the banner, white icons with a
     * visible title once solid. The field is updated on every call.
     */
    private void updateToolbarState(boolean b) {
        if (isToolbarTransparent != b) {
            if (b) {
                backButton.setImageResource(R.mipmap.icon_back_shadow);
                shareButton.setImageResource(R.mipmap.icon_share_shadow);
                findViewById(R.id.toolbar_common_title).setVisibility(View.INVISIBLE);
            } else {
                backButton.setImageResource(R.mipmap.icon_back_white);
                shareButton.setImageResource(R.mipmap.icon_share);
                findViewById(R.id.toolbar_common_title).setVisibility(View.VISIBLE);
            }
        }
        isToolbarTransparent = b;
    }

    /**
     * Required by ViewPager.OnPageChangeListener; only page selection is used.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {
        if (houseDetailsBean != null && houseDetailsBean.getImages() != null && !houseDetailsBean.getImages().isEmpty()) {
            // The position is reduced modulo the image count, so a cycling pager index maps back
            // into range; with 5 images, i = 7 gives 7 % 5 + 1 = 3 and shows "3/5". The null and
            // empty checks skip this before the details arrive.
            pageCounter.setText(((i % houseDetailsBean.getImages().size()) + 1) + "/" + houseDetailsBean.getImages().size());
        }
    }

    /**
     * Passed as the first argument to every API call in this screen.
     */
    public final static int defaultCode = 0;
    String houseId;
    HouseDetailsBean houseDetailsBean;
    /**
     * Filled by the upgrade response and read by the like button.
     */
    List<UserUpgradeBean> upgradeList = new ArrayList<>();
    DialogLoading loadingDialog;
}
