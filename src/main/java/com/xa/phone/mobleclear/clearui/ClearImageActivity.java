/*
 * Shows the image paths passed in a WxCleanEntity as a three-column grid of checkable entries. The
 * user can select all, delete the checked files after confirmation, save them to the gallery, or
 * tap one to open it in DisplayImageActivity. getSelectFile splits lists into checked paths and
 * the unchecked remainder in tmp, and del uses that remainder to rebuild lists after deleting.
 * isLoad makes back() return a result code; that code and the layout come from getResultCode and
 * getLayoutId, which a subclass can override.
 */
package com.xa.phone.mobleclear.clearui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xa.phone.mobleclear.R;
import com.xa.phone.mobleclear.applistabout.BaseActivity;
import com.xa.phone.mobleclear.clearui.adapter.ClearImageAdapter;
import com.xa.phone.mobleclear.clearui.utils.FileUtils;
import com.xa.phone.mobleclear.tools.DialogDelete;
import com.xa.phone.mobleclear.tools.DialogUtils;
import com.xa.phone.mobleclear.weixinclean.WxCleanEntity;
import com.xa.phone.mobleclear.widget.SpacesItemDecoration;
import com.xa.phone.mobleclear.widget.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClearImageActivity extends BaseActivity {

    /**
     * Default result code, returned by getResultCode after a confirmed deletion.
     */
    public static int imagecode = 2;

    private ClearImageAdapter adapter;

    private RecyclerView recyclerView;

    private ImageView imageViewCheck;

    private TextView textViewDelete;

    private List<ChildEntity> lists;

    /**
     * Unchecked entries from the latest getSelectFile call; del's onDelete reads them to rebuild
     * the list.
     */
    private List<ChildEntity> tmp = new ArrayList<>();

    private boolean isAll = false;

    /**
     * Becomes true once a deletion is confirmed and is never reset while the screen is alive.
     */
    private boolean isLoad = false;

    private ImageView allImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        recyclerView = findViewById(R.id.recyclerView);
        imageViewCheck = findViewById(R.id.imageViewCheck);
        textViewDelete = findViewById(R.id.textViewDelete);
        allImage = findViewById(R.id.imageViewCheck);

        findViewById(R.id.imageViewBack).setOnClickListener(v -> back());
        findViewById(R.id.tvAllSelect).setOnClickListener((v) -> {
            selectAll();
        });

        findViewById(R.id.imageViewCheck).setOnClickListener((v) -> {
            selectAll();
        });

        textViewDelete.setOnClickListener((v) -> {
            del();
        });
        findViewById(R.id.textViewSavePhoto).setOnClickListener(v -> {
            saveToGallery();
        });

        // The launching intent must carry a WxCleanEntity under "entity"; each path becomes one
        // unchecked entry, in order.
        WxCleanEntity wxCleanEntity = (WxCleanEntity) getIntent().getSerializableExtra("entity");
        lists = new ArrayList<>();
        for (int i = 0; i < wxCleanEntity.getFilePathList().size(); i++) {
            ChildEntity childEntity = new ChildEntity();
            childEntity.setCheck(false);
            childEntity.setPath(wxCleanEntity.getFilePathList().get(i));
            lists.add(childEntity);

        }
        adapter = new ClearImageAdapter(lists);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(20));

        imageViewCheck.setSelected(false);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent=new Intent(ClearImageActivity.this, DisplayImageActivity.class);
                // Reads from lists, which del replaces and hands to the adapter, so a tapped
                // position still matches the shown grid after a deletion.
                intent.putExtra("path",lists.get(position).getPath());
                startActivity(intent);
            }
        });
    }

    // 取出选中的文件路径，未选中的项放入 tmp
    public List<String> getSelectFile(List<ChildEntity> lists) {
        // Clears tmp first so it holds only this call's unchecked entries; e.g. [a checked, b, c
        // checked] returns [a, c] and leaves tmp as [b].
        tmp.clear();
        List<String> files = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            ChildEntity entity = lists.get(i);
            if (entity.isCheck()) {
                files.add(entity.getPath());
            } else {
                tmp.add(entity);
            }
        }
        return files;
    }

    // 保存到相册
    private void saveToGallery() {
        List<String> selectFile = getSelectFile(lists);
        try {
            // An exception on any file stops the loop: earlier files stay saved and the failure
            // toast is shown. With nothing selected the loop is skipped and the success toast
            // still appears.
            for (String str : selectFile) {
                File file = new File(str);

                PhotoUtils.saveBmp2Gallery(this, BitmapFactory.decodeFile(file.getPath()), file.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("保存失败");
            return;
        }
        ToastUtils.showToast("保存成功");
    }

    private void del() {
        final List<String> selectFile = getSelectFile(lists);
        // selectFile is fixed here, so the count in the message matches what onDelete removes;
        // with zero selected the dialog still shows, and confirming deletes nothing.
        DialogUtils.show(this, "您选择了" + selectFile.size() + "张照片，删除后无法找回！", new DialogDelete.Call() {
            @Override
            public void onDelete() {
                try {
                    for (int i = 0; i < selectFile.size(); i++) {
                        FileUtils.delete(selectFile.get(i));
                    }
                    // Rebuilds the list from the unchecked entries in tmp so the deleted items
                    // disappear; a delete that throws skips this step and leaves the grid
                    // unchanged.
                    lists = new ArrayList<>(tmp);
                    adapter.setData(lists);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isLoad = true;
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void selectAll() {
        if (isAll) {
            for (int i = 0; i < lists.size(); i++) {
                lists.get(i).setCheck(false);
            }
            imageViewCheck.setSelected(false);
        } else {
            for (int i = 0; i < lists.size(); i++) {
                lists.get(i).setCheck(true);
            }
            imageViewCheck.setSelected(true);
        }
        // The flag flips after the loops, so the next call undoes this one.
        isAll = !isAll;
        adapter.setData(lists);
    }

    // 点击返回
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Routes the back key through back() so the result code is set; returning true keeps the
        // default back handling from finishing the screen without it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            back();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void back() {
        if (isLoad) {
            // When nothing was deleted, the caller gets the default canceled result.
            setResult(getResultCode());
        }
        finish();
    }

    /** The layout, which a screen of the same kind may swap. */
    protected int getLayoutId() {
        return R.layout.activity_clear_image;
    }

    /** The result code returned after a deletion. */
    protected int getResultCode() {
        return imagecode;
    }
}
