// Stand-in for the EaseUI library's chat screen: a plain view saying whom the chat is with,
// the chat id taken from the arguments (key "userId"); the view is built in code, no layout.
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class EaseChatFragment extends Fragment {

    public static final String EXTRA_USER_ID = "userId";

    public static EaseChatFragment newInstance(String userId) {
        EaseChatFragment fragment = new EaseChatFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView chat_with = new TextView(getActivity());
        chat_with.setText("Chat with " + getArguments().getString(EXTRA_USER_ID));
        return chat_with;
    }
}
