/*
 * Shows a message center with two tabs, activity messages and system messages, each backed by its
 * own list and adapter. onCreate binds the views, setupLists installs both adapters and their
 * click handlers, and loadMessages fetches both lists in a single GET request. The fetched lists
 * are stored in activityMessages and systemMessages and shared with updateUnreadDots, which shows
 * a dot on each tab while any item in its list is unread. Tapping a message marks it read locally,
 * refreshes the row and the dots, and then either opens its web page or posts the read state to
 * the server.
 */
package com.ralmevio.koudai2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.model.MessagesItem;
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.adapter.BaseListAdapter;
import com.ralmevio.koudai2.ui.adapter.ViewHolder;
import com.ralmevio.koudai2.ui.image.ImageLoader;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

import java.util.List;

import org.json.JSONException;

/**
 * Header clicks and tab clicks all go to the single onClick below, which dispatches on the view
 * id.
 */
public class MessagesActivity extends SwipeBackActivity implements View.OnClickListener
{
	/**
	 * Tags every network request sent from this screen so that onDestroy can cancel them as a
	 * group.
	 */
	public static final String TAG = "MessagesActivity";
	private LoadingDialog loadingDialog;
	private LinearLayout backLayout;
	private TextView titleView;
	private TextView activityTabView;
	private TextView systemTabView;
	private ListView activityListView;
	private ListView systemListView;
	private RelativeLayout activityTabLayout;
	private RelativeLayout systemTabLayout;
	private ImageView activityDotView;
	private ImageView systemDotView;
	/**
	 * Holds the items parsed from the last successful response, or null before one arrives;
	 * updateUnreadDots scans this list, so it must stay the same list the adapter shows.
	 */
	private List<MessagesItem> activityMessages;
	private List<MessagesItem> systemMessages;
	private BaseListAdapter<MessagesItem> activityAdapter;
	private BaseListAdapter<MessagesItem> systemAdapter;
	/**
	 * These two flags are scratch values for updateUnreadDots: set during its scan and reset to
	 * false at its end, so they carry nothing between calls.
	 */
	private boolean hasUnreadActivity = false;
	private boolean hasUnreadSystem = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messages);

		backLayout = (LinearLayout) findViewById(R.id.layout_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("消息中心");
		backLayout.setOnClickListener(this);

		activityTabLayout = (RelativeLayout) findViewById(R.id.layout_ActivityMessages);
		systemTabLayout = (RelativeLayout) findViewById(R.id.layout_SystemMessages);
		activityTabLayout.setOnClickListener(this);
		systemTabLayout.setOnClickListener(this);

		activityTabView = (TextView) findViewById(R.id.tv_ActivityMessages);
		systemTabView = (TextView) findViewById(R.id.tv_SystemMessages);
		activityDotView = (ImageView) findViewById(R.id.img_ActivityMessages);
		systemDotView = (ImageView) findViewById(R.id.img_SystemMessages);

		activityListView = (ListView) findViewById(R.id.lv_ActivityMessages);
		systemListView = (ListView) findViewById(R.id.lv_SystemMessages);

		// The adapters must exist before loadMessages runs, because the response handler calls
		// clear and setData on them.
		setupLists();
		loadMessages();

	}

	/**
	 * Builds the two list adapters. They share one row layout and the same read/closed/image/link
	 * rules, and differ only in the time field shown.
	 */
	private void setupLists()
	{
		// Activity messages list.
		activityAdapter = new BaseListAdapter<MessagesItem>(this, R.layout.layout_messages_item)
		{
			@Override
			protected void convert(ViewHolder holder, MessagesItem item)
			{
				View v = holder.getView();
				// The activity list shows the item's created time, where the system list shows its
				// start time.
				holder.setText(R.id.tv_time, item.getCreated()).setText(R.id.tv_activity_title, item.getTitle()).setText(R.id.tv_InfoContent, item.getInfoContent());

				TextView titleText = (TextView) v.findViewById(R.id.tv_activity_title);
				ImageView contentImage = (ImageView) v.findViewById(R.id.img_ContentImgUrl);
				LinearLayout findDetailLayout = (LinearLayout) v.findViewById(R.id.layout_finddetail);
				TextView findDetail = (TextView) v.findViewById(R.id.tv_finddetail);
				final ImageView end = (ImageView) v.findViewById(R.id.img_end);

				// Unread items (isRead 0) get black title and detail text and all others get gray.
				// The closed marker shows whenever isClosed is 1, whatever the read state.
				if (item.getIsRead() == 0)
				{
					titleText.setTextColor(MessagesActivity.this.getResources().getColor(R.color.text_color_black));
					findDetail.setTextColor(MessagesActivity.this.getResources().getColor(R.color.text_color_black));
					if (item.getIsClosed() == 1)
					{
						end.setVisibility(View.VISIBLE);
					}
					else
					{
						end.setVisibility(View.GONE);
					}
				}
				else
				{
					titleText.setTextColor(MessagesActivity.this.getResources().getColor(R.color.text_color_gray));
					findDetail.setTextColor(MessagesActivity.this.getResources().getColor(R.color.text_color_gray));
					if (item.getIsClosed() == 1)
					{
						end.setVisibility(View.VISIBLE);
					}
					else
					{
						end.setVisibility(View.GONE);
					}
				}

				// Each branch sets visibility explicitly, so a reused row view does not keep the
				// image or detail link of the item it showed before.
				if (!TextUtils.isEmpty(item.getContentImgUrl()))
				{
					contentImage.setVisibility(View.VISIBLE);
					ImageLoader.loadImage(MessagesActivity.this, item.getContentImgUrl(), contentImage);
				}
				else
				{
					contentImage.setVisibility(View.GONE);
				}
				// The detail link appears only when the item has a web page URL, which matches the
				// click handler that opens that URL.
				if (!TextUtils.isEmpty(item.getH5Url()))
				{
					findDetailLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					findDetailLayout.setVisibility(View.GONE);
				}
			}
		};
		activityListView.setAdapter(activityAdapter);
		activityListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				// The item comes straight from the adapter's data, so setting isRead here changes
				// the same object held in activityMessages that updateUnreadDots scans.
				MessagesItem messagesItem = (MessagesItem) arg0.getItemAtPosition(position);
				messagesItem.setIsRead(1);
				activityAdapter.notifyDataSetChanged();
				// The dots are recomputed right after the local change. For example, if the only
				// unread activity item is tapped, the activity dot hides at once, without waiting
				// for the server.
				updateUnreadDots();
				if (!TextUtils.isEmpty(messagesItem.getH5Url()))
				{
					// Items with a web page are handed to WebViewActivity together with their id,
					// and the read request is not sent from here. Items without a web page are
					// marked read on the server directly.
					openWebPage(messagesItem);
				}
				else
				{
					markAsRead(messagesItem.getId());
				}

			}

		});

		// System messages list.
		systemAdapter = new BaseListAdapter<MessagesItem>(this, R.layout.layout_messages_item)
		{
			@Override
			protected void convert(ViewHolder holder, MessagesItem item)
			{
				View v = holder.getView();
				// System items show their start time in the time slot. Everything else matches the
				// activity row binding above.
				holder.setText(R.id.tv_time, item.getStrartTime()).setText(R.id.tv_activity_title, item.getTitle()).setText(R.id.tv_InfoContent, item.getInfoContent());

				TextView titleText = (TextView) v.findViewById(R.id.tv_activity_title);
				LinearLayout findDetailLayout = (LinearLayout) v.findViewById(R.id.layout_finddetail);
				TextView findDetail = (TextView) v.findViewById(R.id.tv_finddetail);
				final ImageView end = (ImageView) v.findViewById(R.id.img_end);
				ImageView contentImage = (ImageView) v.findViewById(R.id.img_ContentImgUrl);

				if (item.getIsRead() == 0)
				{
					titleText.setTextColor(MessagesActivity.this.getResources().getColor(R.color.text_color_black));
					findDetail.setTextColor(MessagesActivity.this.getResources().getColor(R.color.text_color_black));
					if (item.getIsClosed() == 1)
					{
						end.setVisibility(View.VISIBLE);
					}
					else
					{
						end.setVisibility(View.GONE);
					}
				}
				else
				{
					titleText.setTextColor(MessagesActivity.this.getResources().getColor(R.color.text_color_gray));
					findDetail.setTextColor(MessagesActivity.this.getResources().getColor(R.color.text_color_gray));
					if (item.getIsClosed() == 1)
					{
						end.setVisibility(View.VISIBLE);
					}
					else
					{
						end.setVisibility(View.GONE);
					}
				}
				if (!TextUtils.isEmpty(item.getContentImgUrl()))
				{
					contentImage.setVisibility(View.VISIBLE);
					ImageLoader.loadImage(MessagesActivity.this, item.getContentImgUrl(), contentImage);
				}
				else
				{
					contentImage.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(item.getH5Url()))
				{
					findDetailLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					findDetailLayout.setVisibility(View.GONE);
				}
			}
		};
		systemListView.setAdapter(systemAdapter);
		systemListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				// Same flow as the activity list, applied to the system adapter.
				MessagesItem messagesItem = (MessagesItem) arg0.getItemAtPosition(position);
				messagesItem.setIsRead(1);
				systemAdapter.notifyDataSetChanged();
				updateUnreadDots();
				if (!TextUtils.isEmpty(messagesItem.getH5Url()))
				{
					openWebPage(messagesItem);
				}
				else
				{
					markAsRead(messagesItem.getId());
				}
			}
		});
	}

	/**
	 * Passes the title, the page URL and the message id as extras to the web view screen.
	 */
	private void openWebPage(MessagesItem messagesItem)
	{
		Intent intent = new Intent(MessagesActivity.this, WebViewActivity.class);
		intent.putExtra("title", messagesItem.getTitle());
		intent.putExtra("url", messagesItem.getH5Url());
		intent.putExtra("msgId", messagesItem.getId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v)
	{
		// A tab click turns the chosen tab's label blue and the other black, and shows only the
		// chosen list.
		switch (v.getId())
		{
			case R.id.layout_back:
				finish();
				break;
			case R.id.layout_ActivityMessages:
				activityTabView.setTextColor(getResources().getColor(R.color.text_color_blue));
				systemTabView.setTextColor(getResources().getColor(R.color.text_color_black));
				activityListView.setVisibility(View.VISIBLE);
				systemListView.setVisibility(View.GONE);
				break;
			case R.id.layout_SystemMessages:
				activityTabView.setTextColor(getResources().getColor(R.color.text_color_black));
				systemTabView.setTextColor(getResources().getColor(R.color.text_color_blue));
				activityListView.setVisibility(View.GONE);
				systemListView.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Recomputes both tab dots from the stored lists. Each scan stops at the first unread item.
	 * For example, with activity items [read, unread], index 1 sets the flag and the dot becomes
	 * visible. A null or empty list leaves its flag false, which hides its dot.
	 */
	private void updateUnreadDots()
	{
		if (activityMessages != null && activityMessages.size() > 0)
		{
			for (int i = 0; i < activityMessages.size(); i++)
			{
				MessagesItem item = activityMessages.get(i);
				if (item.getIsRead() == 0)
				{
					hasUnreadActivity = true;
					break;
				}
			}
		}
		if (systemMessages != null && systemMessages.size() > 0)
		{
			for (int i = 0; i < systemMessages.size(); i++)
			{
				MessagesItem item = systemMessages.get(i);
				if (item.getIsRead() == 0)
				{
					hasUnreadSystem = true;
					break;
				}
			}
		}
		if (!hasUnreadActivity)
		{
			activityDotView.setVisibility(View.GONE);
		}
		else
		{
			activityDotView.setVisibility(View.VISIBLE);
		}
		if (!hasUnreadSystem)
		{
			systemDotView.setVisibility(View.GONE);
		}
		else
		{
			systemDotView.setVisibility(View.VISIBLE);
		}
		// The flags are reset so the next call starts from false and reflects only the lists as
		// they are at that time.
		hasUnreadActivity = false;
		hasUnreadSystem = false;
	}

	private void loadMessages()
	{
		// The dialog is shown before the request is sent and dismissed in whichever callback runs.
		loadingDialog = UiUtils.showLoadingDialog(this);
		String url = "https://int.company.example/Api/Info/GetInfos";
		
		RequestManager.getInstance().get(TAG, url, JSONObject.class, new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response)
			{
				if (loadingDialog != null)
				{
					loadingDialog.dismiss();
					// Nulling the field makes a later dismissal attempt a no-op.
					loadingDialog = null;
				}

				// A null response dismisses the dialog but shows no message and leaves the lists
				// untouched.
				if (response != null)
				{
					try
					{
						// getInteger returns a boxed value, so a response without Code throws on
						// unboxing; the catch block below turns that, or a missing Data object,
						// into the network-error toast.
						int code = response.getInteger("Code");
						if (code == 0)
						{
							JSONObject data = response.getJSONObject("Data");
							JSONArray array = data.getJSONArray("ActivityInfos");
							// An absent or empty array skips the update, so the adapter keeps
							// whatever it showed before.
							if (array != null && array.size() > 0)
							{
								activityMessages = JSONArray.parseArray(array.toJSONString(), MessagesItem.class);
								if (activityMessages != null && activityMessages.size() > 0)
								{
									activityAdapter.clear();
									activityAdapter.setData(activityMessages);
								}
							}

							array = data.getJSONArray("SystemInfos");
							if (array != null && array.size() > 0)
							{
								systemMessages = JSONArray.parseArray(array.toJSONString(), MessagesItem.class);
								if (systemMessages != null && systemMessages.size() > 0)
								{
									systemAdapter.clear();
									systemAdapter.setData(systemMessages);
								}
							}

						}
						// This runs even when Code is non-zero, so the dots then reflect whatever
						// lists were stored earlier.
						updateUnreadDots();

					}
					catch (Exception e)
					{
						e.printStackTrace();
						Toast.makeText(MessagesActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (loadingDialog != null)
				{
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				Toast.makeText(MessagesActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Posts one message id to the server's read endpoint, wrapped in an InfoIds array. The body is
	 * built with org.json types because that is what this post call takes.
	 */
	private void markAsRead(String id)
	{
		String url = "https://int.company.example/Api/Info/SetReadInfo";
		org.json.JSONObject body = new org.json.JSONObject();

		org.json.JSONArray array = new org.json.JSONArray();
		array.put(id);
		try
		{
			body.put("InfoIds", array);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		RequestManager.getInstance().post(TAG, url, body, new Response.Listener<org.json.JSONObject>()
		{

			@Override
			public void onResponse(org.json.JSONObject response)
			{

			}

		}, new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{

			}
		});

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancels the requests still pending under this screen's tag, so their callbacks do not
		// touch views after the screen is destroyed.
		RequestManager.getInstance().cancel(TAG);
	}

}
