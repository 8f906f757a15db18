/*
 * The callbacks that StoragePresenter posts to the junk screen on the UI thread, plus groupClick,
 * which StorageExpandAdapter calls.
 */
package com.xa.phone.mobleclear.memoryclean.backdata;

import com.xa.phone.mobleclear.memoryclean.JunkGroup;
import com.xa.phone.mobleclear.memoryclean.JunkInfo;
import com.xa.phone.mobleclear.memoryclean.MultiItemEntity;

import java.util.List;

/**
 * The junk screen and its presenter.
 */
public interface StorageContact {

    interface View {
        void setAdapterData(List<MultiItemEntity> datas);

        void showDialog();

        /**
         * Receives a group's type, which is also its position in the list, once that group's items
         * are set.
         */
        void dimissDialog(int position);

        void setCurrentOverScanJunk(JunkInfo junk);

        void setCurrentSysCacheScanJunk(JunkInfo junk);

        void setData(JunkGroup data);

        void setTotalJunk(String size);

        void groupClick(boolean isCheck, int position);

        void setItemTotalJunk(int position, String total);

        void cleanFinish();

        void cleanFailure();
    }
}
