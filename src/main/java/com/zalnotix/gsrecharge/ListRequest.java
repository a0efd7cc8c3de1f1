package com.zalnotix.gsrecharge;

import android.app.Activity;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A list screen's portal request: fetches the URL on a worker thread under the progress dialog, reads the reply's
 * Status, Message and Data, makes a row of each Data entry, toasts "Error!! " with the portal's message when it
 * refuses (where the screen asks for it) and the screen's empty message when no row came, then shows the rows.
 */
public abstract class ListRequest<T>
{
	private final Activity screen;
	private final String emptyMessage;
	private final boolean toastRefusal;

	protected ListRequest(Activity screen, String emptyMessage, boolean toastRefusal)
	{
		this.screen = screen;
		this.emptyMessage = emptyMessage;
		this.toastRefusal = toastRefusal;
	}

	/** The row of one Data entry. */
	protected abstract T row(JSONObject object) throws JSONException;

	/** Shows the rows (none when the request failed). */
	protected abstract void show(List<T> rows);

	public void send(String url)
	{
		Screens.fetch(screen, url, new Screens.Reply()
		{
			public void done(String res)
			{
				read(res);
			}
		});
	}

	private void read(String res)
	{
		List<T> rows = new ArrayList<T>();
		try
		{
			JSONArray arr = new JSONArray("[" + res + "]");
			String Status = "", Message = "", Data = "";
			for (int i = 0; i < arr.length(); i++)
			{
				JSONObject obj = arr.getJSONObject(i);
				Status = obj.getString("Status").trim();
				if (toastRefusal)
				{
					Message = obj.getString("Message").trim();
				}
				Data = obj.getString("Data").trim();
			}
			if (Status.equalsIgnoreCase("True"))
			{
				JSONArray jar = new JSONArray(Data);
				for (int j = 0; j < jar.length(); j++)
				{
					rows.add(row(jar.getJSONObject(j)));
				}
			}
			else if (toastRefusal)
			{
				Toast.makeText(screen, "Error!! " + Message, Toast.LENGTH_LONG).show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (rows.size() <= 0)
		{
			Toast.makeText(screen, emptyMessage, Toast.LENGTH_LONG).show();
		}
		show(rows);
	}
}
