/*
 * Shows the storage junk found by a scan in an expandable list with a header, and lets the user
 * clean it. The activity is the view for a StoragePresenter. initData attaches it and starts the
 * scan, and the presenter's callbacks then fill the adapter, put the scanned path and totals in
 * the header, and open or close groups. The clean button passes the adapter's data back to the
 * presenter. Its finish callback ends the screen, and its failure callback shows a toast.
 */
package com.xa.phone.mobleclear;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.xa.phone.mobleclear.applistabout.BaseActivity;
import com.xa.phone.mobleclear.memoryclean.IconPreview;
import com.xa.phone.mobleclear.memoryclean.JunkGroup;
import com.xa.phone.mobleclear.memoryclean.JunkInfo;
import com.xa.phone.mobleclear.memoryclean.MultiItemEntity;
import com.xa.phone.mobleclear.memoryclean.StorageExpandAdapter;
import com.xa.phone.mobleclear.memoryclean.backdata.StorageContact;
import com.xa.phone.mobleclear.memoryclean.backdata.StoragePresenter;
import com.xa.phone.mobleclear.widget.DustbinDialog;
import com.xa.phone.mobleclear.widget.ToastUtils;

import java.util.List;

/**
 * 每个垃圾的扫描显示界面
 */
public class MyAllStorageScannerActivity extends BaseActivity implements StorageContact.View {

    /**
     * Inflated with no parent and added to the list as its header in setAdapterData; it holds the
     * progress and total size texts and the back control.
     */
    private View mHeadView;
    private StorageExpandAdapter mAdapter;
    private StoragePresenter mPresenter;
    private ExpandableListView mListView;
    private View cleanClick;
    private TextView mTvProgress, mTvTotalSize;
    private DustbinDialog mDustbinDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storscanner);
        mListView = findViewById(R.id.junk_listview);
        new IconPreview(this);
        mHeadView = LayoutInflater.from(this).inflate(R.layout.fragment_storage_head, null, false);
        cleanClick = findViewById(R.id.bt_clean);
        // The click handler reads mPresenter and mAdapter, so initData runs first; mAdapter is
        // assigned only in setAdapterData.
        initData();
        cleanClick.setOnClickListener(v ->{
            mPresenter.startCleanTask(mAdapter.getData());
        });
        mHeadView.findViewById(R.id.cleans_backs).setOnClickListener(v->{
            finish();
        });
    }

    protected void initData(){
        mPresenter = new StoragePresenter(this);
        mPresenter.attachView(this);
        mPresenter.startScanTask();
        mPresenter.initAdapterData();
    }

    @Override
    public void setAdapterData(List<MultiItemEntity> datas) {
        mAdapter = new StorageExpandAdapter(this, datas);
        mListView.setGroupIndicator(null);
        mListView.setChildIndicator(null);
        mListView.setDividerHeight(0);
        mListView.setAdapter(mAdapter);
        mListView.addHeaderView(mHeadView);
        // The header's text views are looked up here and not in onCreate, so
        // setCurrentOverScanJunk, setCurrentSysCacheScanJunk and setTotalJunk need this method to
        // have run first.
        mTvProgress = mHeadView.findViewById(R.id.tv_progress);
        mTvTotalSize = mHeadView.findViewById(R.id.tv_total_size);
    }

    @Override
    public void showDialog() {
        mAdapter.showItemDialog();
    }

    @Override
    public void dimissDialog(int position) {
        mAdapter.dismissItemDialog(position);
    }

    @Override
    public void setCurrentOverScanJunk(JunkInfo junk) {
        // Both scan callbacks write the path of the item just reached into the header's progress
        // line.
        mTvProgress.setText(junk.getPath());
    }

    @Override
    public void setCurrentSysCacheScanJunk(JunkInfo junk) {
        mTvProgress.setText(junk.getPath());
    }
    @Override
    public void setData(JunkGroup data) {
        mAdapter.setData(data);
        // The clean button becomes visible only once a group of results has arrived.
        cleanClick.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTotalJunk(String size) {
        mTvTotalSize.setText(size);
    }

    @Override
    public void groupClick(boolean isCheck, int position) {
        // False expands the group at position and true collapses it, so groupClick(true, 1)
        // collapses group 1.
        if (!isCheck) {
            mListView.expandGroup(position);
        }else {
            mListView.collapseGroup(position);
        }
    }

    @Override
    public void setItemTotalJunk(int position, String total) {
        mAdapter.setItemTotalSize(position, total);
    }

    @Override
    public void cleanFinish() {
        mDustbinDialog = new DustbinDialog(this);
        mDustbinDialog.show();
        // The screen closes when the dialog is dismissed, however that happens.
        mDustbinDialog.setOnDismissListener(dialog->{finish();});
    }

    @Override
    public void cleanFailure() {
        ToastUtils.showToast("清理失败");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the attachment made in initData.
        mPresenter.detachView();
    }
}
