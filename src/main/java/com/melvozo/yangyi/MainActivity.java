package com.melvozo.yangyi;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.melvozo.yangyi.application.ApplicationStates;
import com.melvozo.yangyi.common_app.base.BaseActivity;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.fragment.GoodsMainFragment;
import com.melvozo.yangyi.fragment.MainPagerFragment;
import com.melvozo.yangyi.fragment.PersonMainFragment;
import com.melvozo.yangyi.fragment.account.CompleteFragment;
import com.melvozo.yangyi.ui.dialog.AfterLoginDialog;
import com.melvozo.yangyi.ui.dialog.AfterRegisterDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：首页、商品、我的三个标签，底部标签栏切换
 */
public class MainActivity extends BaseActivity {
    // Fragment tags, one per tab, in the order of the bottom bar.
    private static final String[] TAB_TAGS = {"MainPagerFragment", "GoodsMainFragment", "PersonMainFragment"};

    private TextView main_tab_home, main_tab_goods, main_tab_person;
    private TextView[] tabs;

    @Override
    protected int getContentViewId() {
        return R.layout.main_activity;
    }

    /**
     * The three tab fragments are added by showTab, so BaseActivity adds none.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the activity: the login and register screens post
        // their String events while this activity is stopped under them.
        EventBus.getDefault().register(this);

        main_tab_home = (TextView) findViewById(R.id.main_tab_home);
        main_tab_goods = (TextView) findViewById(R.id.main_tab_goods);
        main_tab_person = (TextView) findViewById(R.id.main_tab_person);
        // Same order as TAB_TAGS. showTab pairs tabs[i] with the fragment tagged TAB_TAGS[i], so
        // the two arrays must match in length and order.
        tabs = new TextView[]{main_tab_home, main_tab_goods, main_tab_person};

        for (int i = 0; i < tabs.length; i++) {
            // A final copy of the index, so each listener keeps its own tab number.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        // On a recreated activity the restored tab fragments are found by tag, so tab 0 is shown
        // again rather than added a second time.
        showTab(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate. Without it the bus would keep delivering events to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the fragment of one tab and hides the others. Each fragment is added once, on its
     * first showing, and then only shown or hidden, so it keeps its state; no back stack entry.
     */
    private void showTab(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(TAB_TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    // This is the first showing of the tab. The tag lets later calls find this
                    // fragment instead of adding another.
                    transaction.add(getFragmentContainerId(), newTabFragment(i), TAB_TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
                tabs[i].setTextColor(getResources().getColor(R.color.orange));
            } else {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
                tabs[i].setTextColor(getResources().getColor(R.color.font));
            }
        }
        // The transaction runs later on the main thread. findFragmentByTag sees a fragment added
        // here only after it has run.
        transaction.commit();
    }

    /**
     * Any index other than 1 or 2 gives the home page fragment.
     */
    private BaseFragment newTabFragment(int index) {
        switch (index) {
            case 1:
                return GoodsMainFragment.newInstance("");
            case 2:
                return PersonMainFragment.newInstance("");
            default:
                return MainPagerFragment.newInstance("");
        }
    }

    /**
     * LoginFragment posts "loginSuccess" and CompleteFragment posts REGISTER_SUCCESS, both as
     * plain String events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(String event) {
        // The constant is on the left, so a null event matches nothing. Any other String event is
        // ignored.
        if (ApplicationStates.LOGINSUCCESS.equals(event)) {
            new AfterLoginDialog(this);
        } else if (CompleteFragment.REGISTER_SUCCESS.equals(event)) {
            new AfterRegisterDialog(this);
        }
    }
}
