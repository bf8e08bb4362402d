/*
 * Shows a searchable, paged contact list that is filled from a server. Submitting a search resets
 * to page 1 and replaces the rows. Scrolling to the end of a full page asks for the next page and
 * appends it, reusing the last searched keyword. getContactData posts a JSON body and shows the
 * progress dialog. The success handler merges the parsed rows into listInterest, which the adapter
 * displays. The fields page, isClear and searched are shared between the listeners and the
 * response handler. Any row tap opens ChatActivity.
 */
package com.zalbenia.huasenji.activity.tongpao.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.tongpao.ChatActivity;
import com.zalbenia.huasenji.adapter.tongpao.ContactAdapter;
import com.zalbenia.huasenji.bean.InterestBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MyContactFragment extends BaseFragment {

	private ListView listview_interest;
	private ContactAdapter contactAdapter;
	/**
	 * 1-based page number. The scroll trigger assumes 10 rows per page, matching the "pagesize"
	 * sent in each request.
	 */
	private int page = 1;
	private List<InterestBean> listInterest;
	/**
	 * Tells the next successful response to replace the rows (true, after a search) or append them
	 * (false, after a scroll).
	 */
	private boolean isClear  = false;
	private EditText query;
	/**
	 * The last keyword submitted. It stays empty until the first search and is resent with every
	 * later page.
	 */
	private String searched = "";

	protected View initView() {
		View view = View.inflate(getActivity(), R.layout.fragment_my_interest,
				null);
		listview_interest = (ListView) view.findViewById(R.id.listview_interest);
		query = (EditText) view.findViewById(R.id.query);
		// The back control finishes the host activity rather than popping the fragment.
		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		return view;
	}

    @Override
    protected void initEvent() {
		//去聊天界面
		listview_interest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is not read, so every row passes the same conversation
				// extra.
				startActivity(new Intent(getActivity(), ChatActivity.class).
						putExtra("emConversation","96046"));
			}
		});

		//分页加载
		listview_interest.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only when scrolling stops with the last row of a full page in view,
				// at position page*10-1. For example, page 1 triggers at position 9, and after 10
				// more rows page 2 triggers at position 19. A page that returns fewer than 10 rows
				// never reaches the trigger, so loading stops.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && 
						listview_interest.getLastVisiblePosition() == page * 10 - 1) {
					page++;
					// Paged results are appended. Later pages keep the word searched.
					isClear = false;
					getContactData(searched);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		//搜索
		query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search key is consumed, and it returns true even when the field is
				// empty. Any other editor action returns false and gets default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH  ) {
					if(TextUtils.isEmpty(query.getText().toString())){
						ToastUtil.showToast("请输入搜索内容");
					}else{
						// page and isClear are reset before the request is sent, so the response
						// starts over at page 1 and clears the old results.
						page = 1;
						isClear =  true;
						searched = query.getText().toString();
						getContactData(searched);
					}
                    return true;
				}
				return false;
			}
		});
    }

    @Override
    protected void initData() {
		// No request is made here, so the list stays empty until the first search.
		listInterest = new ArrayList<>();
		contactAdapter = new ContactAdapter(getActivity(),listInterest);


		listview_interest.setAdapter(contactAdapter);
    }

    private void getContactData(String key){
    	try {
            MyMap map = new MyMap();;
            // pagesize goes out as a number and page as a string. The keyword key is left out
            // entirely when it is empty.
            map.put("pagesize",10);
            map.put("page",page+"");
            if(!TextUtils.isEmpty(key)){
                map.put("keywords",key);
            }

            // The dialog is dismissed in onSuccess and in both onFailure overloads.
            dialog.show();
			// The body is the map serialized with fastjson and encoded as UTF-8 bytes. An encoding
			// exception lands in the outer catch, which only prints it.
			HttpUtil.post(getActivity(), "http://api.app.example/show/myinterest", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
                        dialog.dismiss();
						Log.i("xx",response.toString()+"");
						try {
							// Success is the string "1" in "code". Any other code shows the
							// server's "errmsg" as a toast.
							if("1".equals(response.getString("code"))){
								List<InterestBean> listTemp = JSON.parseArray(response.getString("data"), InterestBean.class);
								// A null parse result leaves the current rows and adapter
								// untouched.
								if(listTemp != null){		
									if(isClear){
										listInterest.clear();
									}
									listInterest.addAll(listTemp);
									// The adapter is handed the same list instance it already
									// holds, then told to redraw.
									contactAdapter.setList(listInterest);
									contactAdapter.notifyDataSetChanged();
								}
							}else{
								ToastUtil.showToast(response.getString("errmsg"));
							}

							//隐藏软键盘
							hideSoftWord();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (Error e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
                    dialog.dismiss();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
				}
			});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private void hideSoftWord() {
		// Acts only while the fragment is attached and the window's soft input mode is
		// SOFT_INPUT_STATE_UNSPECIFIED. In any other mode the keyboard is left as it is.
		if(getActivity() != null   && getActivity().getWindow().getAttributes().softInputMode ==  WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED){
			InputMethodManager imm = (InputMethodManager) query.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
			// HIDE_NOT_ALWAYS leaves the keyboard open if it was forced open.
			imm.hideSoftInputFromWindow(query.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
