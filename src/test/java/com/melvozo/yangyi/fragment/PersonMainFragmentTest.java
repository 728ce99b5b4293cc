/*
 * Checks the person tab of MainActivity in both login states. Logged out, it shows the login
 * prompt, the default head image and an empty name, and both profile and orders lead to
 * AccountActivity. Logged in, it loads the nickname and head picture and opens PersonActivity and
 * OrderActivity.
 */
package com.melvozo.yangyi.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.melvozo.yangyi.AppTestBase;
import com.melvozo.yangyi.MainActivity;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.activity.AccountActivity;
import com.melvozo.yangyi.activity.OrderActivity;
import com.melvozo.yangyi.activity.PersonActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PersonMainFragmentTest extends AppTestBase {

    @Test
    public void loggedOutTheTabOffersTheLogin() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        View page = personTab(main);
        // The details are asked for even when logged out; the server's refusal is toasted.
        waitForToast("请先登录");
        assertEquals("点击登录", text(page, R.id.person_update_data));
        assertEquals("", text(page, R.id.person_name_text));
        ImageView head = (ImageView) page.findViewById(R.id.person_head_img);
        // getCreatedFromResId proves the head still shows the bundled person_head drawable, not a
        // loaded picture.
        assertEquals(R.drawable.person_head, shadowOf(head.getDrawable()).getCreatedFromResId());

        click(page, R.id.person_update_data);
        // Robolectric's queue of started activities gives each intent up once, so the next check
        // sees only the second click's start.
        assertEquals(AccountActivity.class.getName(), nextActivity(main));
        click(page, R.id.person_order_layout);
        assertEquals(AccountActivity.class.getName(), nextActivity(main));

        click(page, R.id.person_collection_layout);
        waitForToast("敬请期待");
        // Clears the recorded toasts, so the next wait cannot pass on the toast the collection
        // click already showed.
        ShadowToast.reset();
        click(page, R.id.person_message_layout);
        waitForToast("敬请期待");
    }

    @Test
    public void loggedInTheTabShowsTheUserAndOpensProfileAndOrders() throws Exception {
        login(MOBILE, PASSWORD);
        MainActivity main = start(MainActivity.class, null);
        final View page = personTab(main);
        assertEquals("查看并修改个人资料", text(page, R.id.person_update_data));
        // The name arrives from the backend asynchronously, so it is polled rather than read once.
        waitUntil("the nickname", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "杨先生".equals(text(page, R.id.person_name_text));
            }
        });
        loadedPicture((ImageView) page.findViewById(R.id.person_head_img));

        click(page, R.id.person_update_data);
        assertEquals(PersonActivity.class.getName(), nextActivity(main));
        click(page, R.id.person_order_layout);
        assertEquals(OrderActivity.class.getName(), nextActivity(main));
    }

    /**
     * Returns the root view of the person fragment once it is shown, for id lookups inside that
     * page.
     */
    private static View personTab(MainActivity main) throws Exception {
        click(main.getWindow().getDecorView(), R.id.main_tab_person);
        return shown(main, PersonMainFragment.class).getView();
    }

    private static String nextActivity(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        // Null when nothing was started, so the assertion reports the mismatch instead of
        // throwing.
        return next == null ? null : next.getComponent().getClassName();
    }
}
