// Stand-in for EaseUI's EaseConversationListFragment (the chat UI kit and its server can't be had
// here): lists the conversations kept in memory, the latest first, each with its user and last message;
// a tap hands the conversation to the item click listener.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationListFragment extends Fragment {
    protected ListView conversationListView;
    protected final List<EMConversation> conversationList = new ArrayList<EMConversation>();
    private EaseConversationListItemClickListener listItemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        conversationListView = new ListView(getActivity());
        conversationListView.setAdapter(new ArrayAdapter<EMConversation>(getActivity(),
                android.R.layout.simple_list_item_2, android.R.id.text1, conversationList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                EMConversation conversation = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(conversation.getUserName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(conversation.getLastMessage().getText());
                return view;
            }
        });
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listItemClickListener != null) {
                    listItemClickListener.onListItemClicked(conversationList.get(position));
                }
            }
        });
        return conversationListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Unlike EaseUI, where refresh is public and callers can run it whenever a message arrives,
     * this refresh is private and only onResume calls it, so the list shows new conversations only
     * when the fragment resumes.
     */
    private void refresh() {
        conversationList.clear();
        conversationList.addAll(EMConversation.getAllConversations());
        ((ArrayAdapter<?>) conversationListView.getAdapter()).notifyDataSetChanged();
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }
}
