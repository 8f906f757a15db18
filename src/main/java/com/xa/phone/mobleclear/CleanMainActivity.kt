/*
 * Hosts four fragment pages in one ViewPager, with four bottom TextViews as tabs, and asks for
 * external-storage write permission. onCreate finds the views, builds RxPermissionRequest,
 * requests WRITE_EXTERNAL_STORAGE if it is missing, then calls initData, which builds the fragment
 * list and pager adapter off the UI thread and attaches them on it. Page changes from swipes or
 * taps reach PagerCheck. PagerCheck calls setBottomBtnStatus to disable the shown page's tab and
 * requests the permission again when page 2 is shown. Tapping the third tab switches page only
 * once the permission is held.
 */
package com.xa.phone.mobleclear

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.xa.phone.mobleclear.fragmnets.FourSettingFragment
import com.xa.phone.mobleclear.fragmnets.HomeFragmnet
import com.xa.phone.mobleclear.fragmnets.SecondDfFragment
import com.xa.phone.mobleclear.fragmnets.ThreeFileMsgFragment
import com.xa.phone.mobleclear.maindata.CleanMainPagerAdapter
import com.xa.phone.mobleclear.tools.permissrequest.RxPermissionRequest

import java.lang.ref.WeakReference
import java.util.concurrent.Executors

//系统底部是4个按钮 分别对应4个页面
class CleanMainActivity : FragmentActivity(),View.OnClickListener{

    //4个底部按钮
    private lateinit var mOnePageText : TextView
    private lateinit var mTwoPageText : TextView
    private lateinit var mThreePageText : TextView
    private lateinit var mFourPageText : TextView

    //activity的viewpage 滑动view内容
    lateinit var mMainViewPagerView : ViewPager

    //所有的4个页面对象
    lateinit var adapterForList :MutableList<Fragment>

    //存储四个分页的filementy 共享给各各page页面
    lateinit var pagerAdapter : CleanMainPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_cleanmain)

        //基本的页面控件
        initView()
        mWeakReference = WeakReference<Activity>(this)
        mRxPermissionRequest = RxPermissionRequest(mWeakReference.get())
        // This is the first request, at launch. If it is refused, PagerCheck and onClick each call
        // requestSdCard again later.
        if(!mRxPermissionRequest.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            mRxPermissionRequest.requestSdCard(null)
        }
        initData()
    }

    private fun initView(){
        //4个页面公用一个主viewpage
        mMainViewPagerView = findViewById<ViewPager>(R.id.viewpager)

        //底部
        mOnePageText = findViewById<TextView>(R.id.onepager)
        mTwoPageText = findViewById<TextView>(R.id.twopager)
        mThreePageText = findViewById<TextView>(R.id.threepager)
        mFourPageText = findViewById<TextView>(R.id.fourpager)

        mOnePageText.setOnClickListener(this)
        mTwoPageText.setOnClickListener(this)
        mThreePageText.setOnClickListener(this)
        mFourPageText.setOnClickListener(this)

    }

    private lateinit var mWeakReference : WeakReference<Activity>
    lateinit var mRxPermissionRequest : RxPermissionRequest
    private fun initData(){

         //线程池启动
         var mThreadPool = Executors.newFixedThreadPool(5)
        mThreadPool.execute(object : Runnable{
            override fun run() {

                // The list and adapter are built on a pool thread with all four fragments, and
                // only then attached on the UI thread, so the pager never sees its contents change
                // unnotified.
                adapterForList = mutableListOf<Fragment>()
                pagerAdapter = CleanMainPagerAdapter(supportFragmentManager, adapterForList)

                //主页面
                adapterForList.add(HomeFragmnet())
                adapterForList.add(SecondDfFragment())
                adapterForList.add(ThreeFileMsgFragment())
                //设置
                adapterForList.add(FourSettingFragment())

                // Views must be touched on the UI thread, so only the step that attaches the
                // adapter and listener is posted back.
                runOnUiThread (object : Runnable{
                    override fun run() {
                        mMainViewPagerView.adapter = pagerAdapter
                        // this@CleanMainActivity is needed because a plain this inside the
                        // anonymous Runnable would be the Runnable.
                        mMainViewPagerView.addOnPageChangeListener(PagerCheck(mRxPermissionRequest,this@CleanMainActivity))
                    }

                })
            }
        })
        mThreadPool.shutdown()
    }

    /**
     * Gets the activity and the permission helper through its constructor. Only onPageSelected
     * does work; both scroll callbacks are empty.
     */
    class PagerCheck(private val mRxPermissionRequest: RxPermissionRequest, private val mActivityData: CleanMainActivity) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // 跟随页面来滑动
        }

        override fun onPageSelected(position: Int) {
            //切换完成
            mActivityData.setBottomBtnStatus(position)
            // 如果滑动到文件管理页面,需要权限因此调用权限申请
            if (2 == position) {
                if (!mRxPermissionRequest.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    mRxPermissionRequest.requestSdCard(null)
                }
            }

        }
    }

    /**
     * 修改底部不能按
     */
    private fun setBottomBtnStatus(selectPosition : Int){
        // Exactly one tab is disabled. For example, position 1 disables mTwoPageText and enables
        // the other three. Any other position leaves all four unchanged. Nothing here calls this
        // before the first page change, so at start the tabs keep the state from the layout.
        when(selectPosition){
            0->{
                mOnePageText.isEnabled = false;
                mTwoPageText.isEnabled = true;
                mThreePageText.isEnabled = true;
                mFourPageText.isEnabled = true;
            }
            1-> {
                mOnePageText.isEnabled = true;
                mTwoPageText.isEnabled = false;
                mThreePageText.isEnabled = true;
                mFourPageText.isEnabled = true;
            }
            2->{
                mOnePageText.isEnabled = true;
                mTwoPageText.isEnabled = true;
                mThreePageText.isEnabled = false;
                mFourPageText.isEnabled = true;
            }
            3->{
                mOnePageText.isEnabled = true;
                mTwoPageText.isEnabled = true;
                mThreePageText.isEnabled = true;
                mFourPageText.isEnabled = false;
            }
            else->{

            }
        }

    }

    /**
     * Tabs map to pager indices 0 to 3, in the order of adapterForList. Changing currentItem fires
     * onPageSelected, which in turn updates the tab states.
     */
    override fun onClick(v: View?) {
        if(v == mOnePageText){
            mMainViewPagerView.currentItem = 0 ;
        }else if(v == mTwoPageText){
            mMainViewPagerView.currentItem = 1 ;
        }else if(v == mThreePageText){
            //权限申请
            // Without permission the pager stays where it is, and the user must tap again after
            // granting.
            if (!mRxPermissionRequest.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                mRxPermissionRequest.requestSdCard(null)
            } else {
                mMainViewPagerView.currentItem = 2 ;
            }
        }else if(v == mFourPageText){
            mMainViewPagerView.currentItem = 3 ;
        }
    }


}
