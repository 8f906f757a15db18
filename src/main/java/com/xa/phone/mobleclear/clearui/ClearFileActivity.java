/*
 * Shows the file paths passed in a WxCleanEntity as a single-column list of checkable entries,
 * with select-all and confirmed deletion. It keeps the same state as the image screens: lists for
 * the shown entries, tmp for the unchecked remainder from getSelectFile, and isLoad so that back()
 * returns a result code after a confirmed deletion. The layout and that code come from getLayoutId
 * and getResultCode, which a subclass can override.
 */
package com.xa.phone.mobleclear.clearui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xa.phone.mobleclear.R;
import com.xa.phone.mobleclear.applistabout.BaseActivity;
import com.xa.phone.mobleclear.clearui.adapter.ClearFileAdapter;
import com.xa.phone.mobleclear.clearui.utils.FileUtils;
import com.xa.phone.mobleclear.tools.DialogDelete;
import com.xa.phone.mobleclear.tools.DialogUtils;
import com.xa.phone.mobleclear.weixinclean.WxCleanEntity;
import com.xa.phone.mobleclear.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ClearFileActivity extends BaseActivity {

    /**
     * Default result code, returned by getResultCode.
     */
    public static int file_code = 4;

    private ClearFileAdapter adapter;

    private RecyclerView recyclerView;

    private ImageView imageViewCheck;

    private TextView textViewDelete;

    private List<ChildEntity> lists;

    private List<ChildEntity> tmp = new ArrayList<>();

    /**
     * Select-all toggle state; only selectAll flips it, independent of individual checks.
     */
    private boolean isAll = false;

    private boolean isLoad = false;

    private ImageView allImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain imageViewBack, tvAllSelect, imageViewCheck and textViewDelete,
        // because each one gets a listener right away, and must also contain recyclerView.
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

        // Requires a WxCleanEntity under "entity", and a missing extra fails here; entries start
        // unchecked, in path order.
        WxCleanEntity wxCleanEntity = (WxCleanEntity) getIntent().getSerializableExtra("entity");
        lists = new ArrayList<>();
        for (int i = 0; i < wxCleanEntity.getFilePathList().size(); i++) {
            ChildEntity childEntity = new ChildEntity();
            childEntity.setCheck(false);
            childEntity.setPath(wxCleanEntity.getFilePathList().get(i));
            lists.add(childEntity);
        }
        adapter = new ClearFileAdapter(lists);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(20));

        imageViewCheck.setSelected(false);
    }

    // 取出选中的文件路径，未选中的项放入 tmp
    public List<String> getSelectFile(List<ChildEntity> lists) {
        // Resets tmp so del sees only this pass's unchecked entries; e.g. [a, b checked, c]
        // returns [b] and leaves tmp as [a, c].
        tmp.clear();
        List<String> files = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            ChildEntity entity = lists.get(i);
            if (entity.isCheck()) {
                files.add(entity.getPath());
            }else{
                tmp.add(entity);
            }
        }
        return files;
    }

    private void del() {
        final List<String> selectFile = getSelectFile(lists);
        // The dialog shows even with zero files selected; confirming then deletes nothing but
        // still sets isLoad.
        DialogUtils.show(this, "您选择了" + selectFile.size() + "个文件，删除后无法找回！", new DialogDelete.Call() {
            @Override
            public void onDelete() {
                try {
                    for (int i = 0; i < selectFile.size(); i++) {
                        FileUtils.delete(selectFile.get(i));
                    }
                    // Replaces lists with the surviving entries instead of removing items in
                    // place; if a delete throws, this step is skipped and the list stays as it
                    // was.
                    lists=new ArrayList<>(tmp);
                    adapter.setData(lists);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so a confirmed deletion sets the flag even when it failed
                // partway.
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
        isAll = !isAll;
        // Hands the updated list to the adapter so it shows the new check states.
        adapter.setData(lists);
    }

    // 点击返回
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            back();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void back() {
        if (isLoad) {
            // Without this call the caller receives the default canceled result, which tells it
            // nothing was deleted.
            setResult(getResultCode());
        }
        finish();
    }

    /** The layout, which a screen of the same kind may swap. */
    protected int getLayoutId() {
        return R.layout.activity_clear_file;
    }

    /** The result code returned after a deletion. */
    protected int getResultCode() {
        return file_code;
    }
}
