package com.melvozo.yangyi.easemob;

import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.melvozo.yangyi.AppTestBase;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.activity.BuildGoodsActivity;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatActivityTest extends AppTestBase {

    @Test
    public void consultationLogsIntoTheChatAndOpensTheChatWithTheUser() throws Exception {
        // The chat login lives as long as the process: start from a logged-out chat.
        setChatLogin(null);
        login(MOBILE, PASSWORD);
        BuildGoodsActivity goods = openGoods(101);

        // While logged out of the chat, the consultation first logs into the chat, then opens
        // ChatActivity.
        click(goods.getWindow().getDecorView(), R.id.goods_consultation_layout);
        ChatActivity chat = startNext(goods, ChatActivity.class);
        assertTrue(EMChat.getInstance().isLoggedIn());
        // Lets the chat fragment attach before its title is read.
        idle();
        ViewGroup container = (ViewGroup) chat.findViewById(R.id.base_fragment_container);
        assertEquals("Chat with " + MOBILE, ((TextView) container.getChildAt(0)).getText().toString());

        // Logged into the chat already: the next consultation opens the chat at once.
        click(goods.getWindow().getDecorView(), R.id.goods_consultation_layout);
        // The chat is opened with the user's mobile number as "userId".
        assertEquals(MOBILE, shadowOf(goods).getNextStartedActivity().getStringExtra("userId"));
    }
}
