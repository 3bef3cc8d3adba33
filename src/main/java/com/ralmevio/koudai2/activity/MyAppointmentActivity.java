/*
 * Lists the user's inquiries fetched from the server, with an empty-state panel when there are
 * none. The list is reloaded on every onResume, and the response handler either calls
 * showAppointments or reveals the empty panel. showAppointments builds a fresh adapter over the
 * appointments field each time, and tapping a row opens the car detail screen for that row's
 * vehicle. Requests are tagged with TAG and cancelled in onDestroy.
 */
package com.ralmevio.koudai2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.model.MyAppointment;
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.adapter.BaseListAdapter;
import com.ralmevio.koudai2.ui.adapter.ViewHolder;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

import java.util.List;

public class MyAppointmentActivity extends SwipeBackActivity
{
	public static final String TAG = "MyAppointmentActivity";
	private LoadingDialog loadingDialog;
	private LinearLayout backLayout;
	private TextView titleView;
	private ListView appointmentListView;
	/**
	 * Set by the response handler just before showAppointments reads it, so it always holds the
	 * latest fetched data when the adapter is built.
	 */
	private List<MyAppointment> appointments;
	private LinearLayout noDataLayout;
	private TextView noCarsView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myappointment);

		backLayout = (LinearLayout) findViewById(R.id.layout_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("我的询价");
		
		backLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		appointmentListView = (ListView) findViewById(R.id.lv_appointment);
		noDataLayout = (LinearLayout) findViewById(R.id.layout_nodata);
		noCarsView = (TextView) findViewById(R.id.tv_nocars);
		noCarsView.setText("您还没有询过价");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Fetching in onResume rather than onCreate refreshes the list each time the user comes
		// back to this screen.
		loadAppointments();
	}

	/**
	 * Creates a new adapter for every load instead of updating an existing one, and switches from
	 * the empty panel to the list.
	 */
	private void showAppointments()
	{
		appointmentListView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.GONE);
		BaseListAdapter<MyAppointment> adapter = new BaseListAdapter<MyAppointment>(this, R.layout.layout_myappointment_item)
		{
			@Override
			protected void convert(ViewHolder holder, MyAppointment item)
			{
				// Binds each row: the time, the car image, the name, the color in parentheses, and
				// the guide price followed by a unit suffix.
				holder.setText(R.id.tv_time, item.getCreateTime()).
						setImageUrl(R.id.img_carimage, item.getImgUrl()).
						setText(R.id.tv_carname, item.getTitleValue()).
						setText(R.id.tv_color, "(" + item.getColorName() +  ")").
						setText(R.id.tv_price, item.getGuidePriceStr() + "万");
			}
		};
		adapter.setData(appointments);
		appointmentListView.setAdapter(adapter);
		appointmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
			{
				// The null check skips the click if the row holds no item.
				MyAppointment carItem = (MyAppointment) arg0.getItemAtPosition(position);
				if (carItem != null)
				{
					UiUtils.openCarDetail(MyAppointmentActivity.this, carItem.getVehicleId(), "");
				}

			}
		});
	}

	private void loadAppointments()
	{
		// onResume can run again before a response arrives. Reusing the existing dialog keeps a
		// second one from being stacked on top of it.
		if (loadingDialog == null)
		{
			loadingDialog = UiUtils.showLoadingDialog(this);
		}
		String url = "https://int.company.example/Api/V2C/GetMyReservationOrder";
		RequestManager.getInstance().get(TAG, url, JSONObject.class, new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response)
			{
				if (loadingDialog != null)
				{
					loadingDialog.dismiss();
					loadingDialog = null;
				}

				try
				{
					if (response != null)
					{
						// A response without Code throws on unboxing to int, which the catch block
						// below handles like a network failure.
						int code = response.getInteger("Code");
						if (code == 0)
						{
							JSONArray array = response.getJSONArray("Data");
							// An array that is missing, empty or parses to nothing all end in the
							// same empty state.
							if (array != null && array.size() > 0)
							{
								appointments = JSONArray.parseArray(array.toJSONString(), MyAppointment.class);
								if (null != appointments && appointments.size() > 0)
								{
									showAppointments();
								}
								else
								{
									appointmentListView.setVisibility(View.GONE);
									noDataLayout.setVisibility(View.VISIBLE);
								}
							}
							else
							{
								appointmentListView.setVisibility(View.GONE);
								noDataLayout.setVisibility(View.VISIBLE);
							}
						}
						else
						{
							// On a non-zero Code only the empty panel is shown; the list's
							// visibility is left as the last load set it.
							noDataLayout.setVisibility(View.VISIBLE);
							Toast.makeText(MyAppointmentActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						noDataLayout.setVisibility(View.VISIBLE);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					noDataLayout.setVisibility(View.VISIBLE);
					Toast.makeText(MyAppointmentActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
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
				noDataLayout.setVisibility(View.VISIBLE);
				Toast.makeText(MyAppointmentActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancels pending requests under this screen's tag, so late responses do not update a
		// destroyed screen.
		RequestManager.getInstance().cancel(TAG);
	}

}
