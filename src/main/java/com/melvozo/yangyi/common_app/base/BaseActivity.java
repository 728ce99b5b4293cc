/*
 * Base for every activity in the app: each screen is one container whose contents are fragments.
 * onCreate sets the layout and adds the first fragment outside the back stack; addFragment and
 * replaceFragment push later fragments onto the back stack, tagged by class simple name, and
 * popFragment and the Back key walk back through them until the stack is empty, when the activity
 * finishes.
 */
package com.melvozo.yangyi.common_app.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.melvozo.yangyi.common_app.R;
import com.umeng.message.PushAgent;

/**
 * 所有界面的Activity基类, 界面由一个容器中的Fragment组成
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Fetched in onCreate, so getmPushAgent returns null before that.
     */
    private PushAgent mPushAgent;

    /**
     * 第一个显示的Fragment, 不加入回退栈; 返回null时不添加
     */
    protected abstract BaseFragment getFirstFragment();

    /**
     * Activity的布局, 其中须有id为getFragmentContainerId()的容器
     */
    protected int getContentViewId() {
        return R.layout.base_activity;
    }

    /**
     * 放置Fragment的容器id
     */
    protected int getFragmentContainerId() {
        return R.id.base_fragment_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        mPushAgent = PushAgent.getInstance(this);
        // Only on a fresh start: after recreation the fragment manager restores its fragments
        // itself, and adding here again would put a second copy in the container.
        if (savedInstanceState == null) {
            BaseFragment firstFragment = getFirstFragment();
            if (firstFragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .add(getFragmentContainerId(), firstFragment, firstFragment.getClass().getSimpleName())
                        .commit();
            }
        }
    }

    /**
     * 隐藏from, 添加to并加入回退栈
     */
    public void addFragment(BaseFragment from, BaseFragment to) {
        // from stays added, only hidden, so it keeps its view and state and shows again when this
        // entry is popped.
        getSupportFragmentManager().beginTransaction()
                .hide(from)
                .add(getFragmentContainerId(), to, to.getClass().getSimpleName())
                .addToBackStack(to.getClass().getSimpleName())
                .commit();
    }

    /**
     * 替换当前显示的Fragment并加入回退栈
     */
    public void replaceFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(getFragmentContainerId(), fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * 回退栈出栈, 栈为空时结束Activity
     */
    public void popFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    /**
     * 返回键与popFragment()相同
     */
    @Override
    public void onBackPressed() {
        popFragment();
    }

    public PushAgent getmPushAgent() {
        return mPushAgent;
    }
}
