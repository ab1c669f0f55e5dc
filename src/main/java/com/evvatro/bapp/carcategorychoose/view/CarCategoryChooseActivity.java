/*
 * Runs a screen for choosing a car: the user picks a brand from a letter-indexed list with a
 * hot-brand header, then a series from a side drawer, searches by text, or photographs a VIN
 * plate. onCreate binds views, builds the adapters and the photo dialog in initView, wires
 * listeners in initEvent and then starts CarCategoryPresenter, which pushes data back through
 * showHotBrand, showAllBrand, showSeries, showSearchList and showSeriesLayout. The VIN path runs
 * from the dialog through a permission check, PictureSelector, onActivityResult,
 * UploadFilesPresenter and onUploadFilesSuccess to vinRecognize, and ends in vinRecognizeSuccess
 * opening a Weex page. Item clicks go to the presenter, and the presenter's results come back
 * through these view callbacks.
 */
package com.evvatro.bapp.carcategorychoose.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.evvatro.bapp.R;
import com.evvatro.bapp.base.BaseActivity;
import com.evvatro.bapp.carcategorychoose.adapter.CarAdapter;
import com.evvatro.bapp.carcategorychoose.adapter.CarSearchAdapter;
import com.evvatro.bapp.carcategorychoose.adapter.SeriesAdapter;
import com.evvatro.bapp.carcategorychoose.entity.CarCategory;
import com.evvatro.bapp.carcategorychoose.entity.CarHeaderBean;
import com.evvatro.bapp.carcategorychoose.entity.CarSeriesCategory;
import com.evvatro.bapp.carcategorychoose.entity.RecognizeResult;
import com.evvatro.bapp.carcategorychoose.iview.ICarCategoryView;
import com.evvatro.bapp.carcategorychoose.net.IView;
import com.evvatro.bapp.carcategorychoose.net.ViewImpl;
import com.evvatro.bapp.carcategorychoose.presenter.CarCategoryPresenter;
import com.evvatro.bapp.component.dialog.BottomDialog;
import com.evvatro.bapp.upload.IUploadFilesView;
import com.evvatro.bapp.upload.UploadFilesPresenter;
import com.evvatro.bapp.util.SchemeJump;
import com.evvatro.bapp.util.adapter.CommonAdapter;
import android.support.v7.widget.DividerItemDecoration;
import com.evvatro.bapp.util.adapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.evvatro.bapp.util.adapter.OnItemClickListener;
import com.evvatro.bapp.util.adapter.ViewHolder;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view for both presenters and as its own click, focus and drawer listener, so
 * onClick receives clicks from activity views and from the bottom dialog's buttons alike.
 */
public class CarCategoryChooseActivity extends BaseActivity implements ICarCategoryView, View.OnClickListener, View.OnFocusChangeListener, DrawerLayout.DrawerListener, IUploadFilesView {

    /**
     * ViewImpl delegate created in onCreate; every IView-style method below (getArgument, toast,
     * getContext, finishPage, getActivityCompat, getPageTag) forwards to it.
     */
    private IView mBaseController;

    /**
     * Handed to ViewImpl as its tag in onCreate.
     */
    private static final String TAG = "zxt";

    LinearLayout mLayoutSearch;
    EditText mEtSearch;

    /*取消按钮*/
    View mLayoutSearchAction;
    /**
     * Clicking it empties the search field, which in turn restores the brand list through the
     * TextWatcher.
     */
    ImageView mIv_searchDel;
    /**
     * Hint row shown while the search field is not focused; onFocusChange swaps it with
     * mLayoutSearchAction.
     */
    LinearLayout mLayoutTipSearch;
    /**
     * Drawer child holding the series list; showSeriesLayout opens or closes it.
     */
    RelativeLayout mLayoutCarSeries;
    /**
     * VIN entry that opens the photo dialog; hidden unless the launching intent sets "showVin" to
     * true.
     */
    LinearLayout mTvCarVin;
    RecyclerView mLvSeriesList;
    DrawerLayout mLayoutDrawer;
    RecyclerView mLvCarSearchList;
    /**
     * Shown only when a non-blank search returns no results.
     */
    View view_empty;

    Toolbar mToolbar;
    private Context mContext;
    private CarSearchAdapter mCarSearchListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_activity_car_category_choose);
        mContext = this;
        mRv = findViewById(R.id.rv);
        mLayoutSearch = findViewById(R.id.layout_search);
        mEtSearch = findViewById(R.id.et_search);
        mLayoutSearchAction = findViewById(R.id.layout_search_action);
        mIv_searchDel = findViewById(R.id.iv_del);
        mLayoutTipSearch = findViewById(R.id.layout_tip_search);
        mLayoutCarSeries = findViewById(R.id.layout_carSeries);
        mTvCarVin = findViewById(R.id.ll_car_vin);
        mLvSeriesList = findViewById(R.id.lv_series_list);
        mLayoutDrawer = findViewById(R.id.layout_drawer);
        mLvCarSearchList = findViewById(R.id.lv_car_search_list);
        view_empty = findViewById(R.id.view_empty);
        // Created before the presenter so the delegating IView methods work from the start.
        mBaseController = new ViewImpl(this, TAG);
        mPresenter = new CarCategoryPresenter(this);
        // initView must run before initEvent, because initEvent registers listeners on mAdapter,
        // mCarSearchListAdapter and mCarSeriesAdapter, which initView creates.
        initView();
        initEvent();
        // Runs after the adapters, decorations and index bar exist, since callbacks such as
        // showAllBrand and showHotBrand dereference them.
        mPresenter.init();
        // Only used from onActivityResult, after the user has picked a photo.
        uploadFilesPresenter = new UploadFilesPresenter(this);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    private void initEvent() {
        mTvCarVin.setOnClickListener(this);
        mIv_searchDel.setOnClickListener(this);
        mLayoutSearch.setOnClickListener(this);
        mEtSearch.setOnClickListener(this);
        mEtSearch.setOnFocusChangeListener(this);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tests the trimmed field text, so whitespace-only input such as "  " counts as
                // empty and brings back the brand list and index bar.
                if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                    mLvCarSearchList.setVisibility(View.GONE);
                    mIndexBar.setVisibility(View.VISIBLE);
                    view_empty.setVisibility(View.GONE);
                    mRv.setVisibility(View.VISIBLE);
                } else {
                    mLvCarSearchList.setVisibility(View.VISIBLE);
                    mIndexBar.setVisibility(View.GONE);
                    mRv.setVisibility(View.GONE);
                    // Every change that leaves non-blank text starts a new search; its results
                    // arrive through showSearchList.
                    mPresenter.beginSearchCar(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Ignores clicks while the body list is empty or the position falls outside it.
                if (mAdapter.getDatas().size() == 0) return;
                if (position >= mAdapter.getDatas().size() || position < 0) return;
                CarCategory item = (CarCategory) o;
                mPresenter.selectBrand(item);

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        mCarSearchListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Only guards the upper bound; the search list passes true to selectSeries, unlike
                // the series drawer below, which passes false.
                if (position >= mCarSearchListAdapter.getDatas().size()) return;
                CarCategory item = (CarCategory) o;
                mPresenter.selectSeries(item, true);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        mCarSeriesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // The flag blocks a click while it is set; it is cleared right after selectSeries
                // returns and also in showSeries.
                if (mDoingInBackground) return;
                mDoingInBackground = true;
                CarSeriesCategory item = (CarSeriesCategory) o;
                mPresenter.selectSeries(item, false);

                mDoingInBackground = false;
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    private void initView() {
        mLayoutTipSearch.setVisibility(View.VISIBLE);
        mLayoutSearchAction.setVisibility(View.GONE);
        initBrandList();
        // mSearchList is a field initializer, so it is already non-null here; showSearchList later
        // hands the adapter each new result list.
        mCarSearchListAdapter = new CarSearchAdapter(this, R.layout.car_adapter_search_item, mSearchList);
        mLvCarSearchList.setLayoutManager(new LinearLayoutManager(this));
        mLvCarSearchList.setAdapter(mCarSearchListAdapter);
        mLayoutDrawer.addDrawerListener(this);
        // initSeries reassigns mManager to the series list's layout manager, but the index bar was
        // given the brand list's manager in initBrandList and keeps it.
        initSeries();
        // The toolbar id comes from the com.evvatro.push resource class, not this module's R.
        mToolbar = findViewById(com.evvatro.push.R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        boolean showVin = getIntent().getBooleanExtra("showVin", false);
        mTvCarVin.setVisibility(showVin ? View.VISIBLE : View.GONE);
        // The dialog is only configured here and shown later from onClick; bindView sends the
        // photo, camera and cancel buttons to this activity's onClick, which tells them apart by
        // id.
        dialog = BottomDialog.create(getSupportFragmentManager())
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {

                        v.findViewById(R.id.tv_photo).setOnClickListener(CarCategoryChooseActivity.this::onClick);
                        v.findViewById(R.id.tv_camera).setOnClickListener(CarCategoryChooseActivity.this::onClick);
                        v.findViewById(R.id.tv_cancel).setOnClickListener(CarCategoryChooseActivity.this::onClick);

                    }
                })
                .setLayoutRes(R.layout.dialog_layout)
                .setDimAmount(0.6f)
                .setCancelOutside(true)
                .setTag("BottomDialog");
    }

    private LinearLayoutManager mManager;
    private SuspensionDecoration mSeriesDecoration;
    /**
     * Shared at first by the series adapter and its decoration; showSeries later gives both of
     * them the presenter's list.
     */
    List<CarSeriesCategory> allSeriesList = new ArrayList<>();
    private SeriesAdapter mCarSeriesAdapter;

    private void initSeries() {
        mLvSeriesList.setLayoutManager(mManager = new LinearLayoutManager(this));
        mCarSeriesAdapter = new SeriesAdapter(this, R.layout.car_adapter_series_item, allSeriesList);
        mLvSeriesList.setAdapter(mCarSeriesAdapter);
        // Draws floating group titles over the series list from the entries of the list it is
        // given.
        mSeriesDecoration = new SuspensionDecoration(this, allSeriesList);
        mLvSeriesList.addItemDecoration(mSeriesDecoration);
        mLvSeriesList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }



    //指示器
    private RecyclerView mRv;
    /**
     * Header bean first, then every brand; the index bar and mDecoration both read this combined
     * list so index letters line up with rows, header included.
     */
    private List<BaseIndexPinyinBean> mSourceDatas;
    /**
     * Holds a single entry, the hot-brand header, always addressed as index 0.
     */
    private List<CarHeaderBean> mHeaderDatas;
    private IndexBar mIndexBar;
    private CarAdapter mAdapter;
    /**
     * Null until showAllBrand supplies the brands.
     */
    private List<CarCategory> mBodyDatas;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private SuspensionDecoration mDecoration;
    private CarCategoryPresenter mPresenter;
    private boolean mDoingInBackground;

    private void initBrandList() {
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();
        List<CarCategory> headerList = new ArrayList<>();
        // The header starts with an empty list that showHotBrand fills later; the last argument is
        // the header's entry in the index.
        mHeaderDatas.add(new CarHeaderBean(headerList, "热门品牌", "热"));
        mSourceDatas.addAll(mHeaderDatas);
        // mBodyDatas is still null at this point; showAllBrand sets the real data.
        mAdapter = new CarAdapter(this, R.layout.car_adapter_sort_item, mBodyDatas);
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                switch (layoutId) {
                    case R.layout.layout_brand:
                        CarHeaderBean bean = (CarHeaderBean) o;
                        final RecyclerView rvCity = holder.getView(R.id.rvCity);

                        // A new grid adapter is built on each header bind, backed by the bean's
                        // own list, the same list showHotBrand clears and refills in place.
                        CommonAdapter<CarCategory> adapter = new CommonAdapter<CarCategory>(mContext, R.layout.item_hot_brand, bean.getCarList()) {
                            @Override
                            public void convert(ViewHolder holder, CarCategory carCategory) {
                                String url = carCategory.getLogoImg();
                                if (TextUtils.isEmpty(url)) {
                                    url = carCategory.getLogoImg();
                                }
                                String carCategoryName = carCategory.getCarCategoryName();
                                // Falls back to getPName when the category name is empty.
                                holder.setText(R.id.tv_brand_name, TextUtils.isEmpty(carCategoryName) ? carCategory.getPName() : carCategoryName);
                                // Without a logo URL the icon is not loaded at all.
                                if (TextUtils.isEmpty(url)) return;
                                Picasso.get().load(url).into(((ImageView) holder.getView(R.id.iv_brand_icon)));
                            }
                        }.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                                // Bounds the position against the hot-brand list the grid shows.
                                if (position >= mHeaderDatas.get(0).getCarList().size()) return;
                                CarCategory item = (CarCategory) o;
                                mPresenter.selectBrand(item);
                            }

                            @Override
                            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                                return false;
                            }
                        });
                        rvCity.setAdapter(adapter);
                        // Hot brands are laid out five per row.
                        rvCity.setLayoutManager(new GridLayoutManager(mContext, 5));
                        break;
                    default:
                        break;
                }
            }
        };

        // Header slot 0 uses layout_brand and is bound with the hot-brand bean.
        mHeaderAdapter.setHeaderView(0, R.layout.layout_brand, mHeaderDatas.get(0));
        mRv.setAdapter(mHeaderAdapter);

        // Sizes are converted to pixels: at a density of 2.0, the 30dp title height becomes 60px.
        // The header offset subtracts the header beans from the wrapper's header count, so with
        // one header view and one bean it is 0, and list position 0 (the header bean) maps to
        // adapter position 0.
        mDecoration =
                new SuspensionDecoration(this, mSourceDatas)
                        .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()))
                        .setColorTitleBg(0xfff7f7f7)
                        .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()))
                        .setColorTitleFont(mContext.getResources().getColor(android.R.color.black))
                        .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size());

        mRv.addItemDecoration(mDecoration);
        mRv.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mIndexBar = findViewById(R.id.indexBar);
        // Declares the data already sorted, so the index bar will not reorder it, and gives it the
        // same header offset as the decoration.
        mIndexBar.setNeedRealIndex(true)//设置需要真实的索引
                .setSourceDatasAlreadySorted(true)
                .setmLayoutManager(mManager)
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size());
    }

    @Override
    protected void onDestroy() {
        // Tells the presenter to exit before the activity is torn down, then hides any open
        // keyboard.
        mPresenter.exit();
        hideSoftInput();
        super.onDestroy();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token, so the keyboard is hidden whichever view holds
            // focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void showHotBrand(List<CarCategory> list) {
        // A null list leaves the current hot brands in place.
        if (list == null) return;
        //添加热门品牌
        CarHeaderBean bean = mHeaderDatas.get(0);
        bean.getCarList().clear();
        bean.getCarList().addAll(list);
        // Refills the header's existing list in place, so the header grid sees the new items, and
        // rebinds only row 0, the header.
        mHeaderAdapter.notifyItemRangeChanged(0, 1);

    }

    @Override
    public void showAllBrand(List<CarCategory> list) {
        // Copies the list into a fresh mBodyDatas. It refreshes the wrapper rather than mAdapter
        // so header offsets stay right. It also appends the brands to mSourceDatas without
        // clearing it, so that list grows by list.size() on each call.
        mBodyDatas = new ArrayList<>();
        mBodyDatas.addAll(list);
        mAdapter.setDatas(mBodyDatas);
        mHeaderAdapter.notifyDataSetChanged();
        mSourceDatas.addAll(mBodyDatas);
        mIndexBar.setmSourceDatas(mSourceDatas).invalidate();
        mDecoration.setmDatas(mSourceDatas);
    }


    @Override
    public void showSeries(List<CarSeriesCategory> list) {
        // Null is ignored and leaves mDoingInBackground as it was; otherwise the drawer adapter
        // and its floating titles both switch to the new list and the flag is cleared.
        if (list == null) return;
        mCarSeriesAdapter.setDatas(list);
        mCarSeriesAdapter.notifyDataSetChanged();
        mSeriesDecoration.setmDatas(list);
        mDoingInBackground = false;
    }

    private final List<CarCategory> mSearchList = new ArrayList<>();

    @Override
    public void showSearchList(List<CarCategory> list) {
        // A null or empty result shows the empty view.
        if (list == null || list.isEmpty()) {
            view_empty.setVisibility(View.VISIBLE);
        } else {
            view_empty.setVisibility(View.GONE);
        }
        mCarSearchListAdapter.setDatas(list);
        // If the field has been cleared while the search ran, the index bar comes back and the
        // empty view is hidden again.
        if (!TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
            mIndexBar.setVisibility(View.GONE);
        } else {
            mIndexBar.setVisibility(View.VISIBLE);
            view_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSeriesLayout(CarCategory carCategory) {
        // Toggles the drawer: a call while it is open closes it instead of reopening it.
        if (mLayoutDrawer.isDrawerOpen(mLayoutCarSeries)) {
            mLayoutDrawer.closeDrawer(mLayoutCarSeries);
        } else {
            mLayoutDrawer.openDrawer(mLayoutCarSeries);
        }
    }

    /**
     * These IView methods only forward to the ViewImpl delegate built in onCreate.
     */
    @Override
    public Bundle getArgument() {
        return mBaseController.getArgument();
    }

    @Override
    public void toast(String msg, Object... formatArgs) {
        mBaseController.toast(msg, formatArgs);
    }

    @Override
    public void toast(int stringResId, Object... formatArgs) {
        mBaseController.toast(stringResId, formatArgs);
    }

    @Override
    public Context getContext() {
        return mBaseController.getContext();
    }

    @Override
    public void finishPage() {
        mBaseController.finishPage();
    }

    @Override
    public Activity getActivityCompat() {
        return mBaseController.getActivityCompat();
    }

    @Override
    public String getPageTag() {
        return mBaseController.getPageTag();
    }

    @Override
    public void onClick(View v) {
        // Checks each id in turn; this one handler serves the delete icon, the VIN entry and the
        // three dialog buttons.
        if (v.getId() == R.id.iv_del) {
            mEtSearch.setText("");
        }
        if (v.getId() == R.id.ll_car_vin) {
            if (dialog != null) {
                dialog.show();
            }
        }
        if (R.id.tv_photo == v.getId()) {
            // After storage permission is granted, opens the gallery for a single image under
            // request code 188; the dialog is dismissed only on grant, and a denial just shows a
            // toast.
            AndPermission.with(this).runtime().permission(Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    PictureSelector.create(CarCategoryChooseActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)
                            .maxSelectNum(1)
                            .forResult(188);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    Toast.makeText(CarCategoryChooseActivity.this, "相机权限被禁止,请去设置页面开启该权限", Toast.LENGTH_SHORT).show();
                }
            }).start();
        }
        if (R.id.tv_camera == v.getId()) {
            // Same flow as the gallery, but it opens the camera and uses request code 909, which
            // onActivityResult handles the same way.
            AndPermission.with(this).runtime().permission(Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {

                    PictureSelector.create(CarCategoryChooseActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)
                            .maxSelectNum(1)
                            .forResult(909);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    Toast.makeText(CarCategoryChooseActivity.this, "相机权限被禁止,请去设置页面开启该权限", Toast.LENGTH_SHORT).show();
                }
            }).start();
        }
        if (R.id.tv_cancel == v.getId()) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Null until initView builds it; the checks in onClick guard against that.
     */
    private BottomDialog dialog = null;
    private UploadFilesPresenter uploadFilesPresenter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored; both request codes turn the selected media into
        // Files and upload them.
        if (resultCode == RESULT_OK) {
            if (requestCode == 909 || requestCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                List<File> files = new ArrayList<>();
                for (LocalMedia localFile : selectList) {
                    files.add(new File(localFile.getPath()));
                }
                uploadFilesPresenter.uploadFile(files);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus shows the cancel action; losing focus brings back the hint and the index bar,
        // whatever text the field still holds.
        if (hasFocus) {
            mLayoutSearchAction.setVisibility(View.VISIBLE);
            mLayoutTipSearch.setVisibility(View.GONE);
        } else {
            mIndexBar.setVisibility(View.VISIBLE);
            mLayoutSearchAction.setVisibility(View.GONE);
            mLayoutTipSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Keeps the uploaded image URL so vinRecognizeSuccess can pass it on with the recognized code.
     */
    private String imgUrl = "";

    @Override
    public void onUploadFilesSuccess(List<String> urls) {
        // Only the first URL is used; a null or empty list does nothing and shows no message.
        if (urls != null && urls.size() > 0) {
            imgUrl = urls.get(0);
            mPresenter.vinRecognize(urls.get(0));
        }
    }

    @Override
    public void onUploadFilesFailed(String s) {
        // The failure text from the presenter is not shown; a fixed message is shown instead.
        Toast.makeText(this, "上传图片失败，请检查系统时间或联系管理员", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void vinRecognizeSuccess(RecognizeResult t) {
        // Passes the recognized VIN, the uploaded image URL and the launching intent's "jump" flag
        // (default false) to the Weex result page, then finishes so the user does not come back to
        // this screen.
        Map<String,Object> param = new HashMap<>();
        param.put("vinCode",t.getVinCode());
        param.put("image",imgUrl);
        param.put("jump",getIntent().getBooleanExtra("jump", false));
        SchemeJump.INSTANCE.jumpWeex(this,"scanResult/VINScanResult",param);
        finish();
    }
}
