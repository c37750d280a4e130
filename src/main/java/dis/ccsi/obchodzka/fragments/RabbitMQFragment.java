/*
 * Shows a running log of RabbitMQ messages and lets the user publish typed text, through one
 * RabbitMQManger that lives as long as the fragment. onCreate sets up the connection factory,
 * starts publishing and subscribes with a main-thread Handler. onCreateView inflates the layout
 * and wires the publish button, and onDestroy interrupts both sides. The incoming-message handler
 * and the button both read rootView, which only onCreateView assigns.
 */
package dis.ccsi.obchodzka.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import dis.ccsi.obchodzka.MainActivity;
import dis.ccsi.obchodzka.R;
import dis.ccsi.obchodzka.manager.RequestManager;
import dis.ccsi.obchodzka.manager.rabbitmq.RabbitMQManger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RabbitMQFragment extends Fragment {

	private static final String ARG_SECTION_NUMBER = "section_number";
	private String CLASS_TAG;

	private View rootView;
	private Context context;

	private RabbitMQManger rabbitmqManager;
	private RequestManager requestManager;

	/**
	 * Stores the section number as an argument for onAttach to read back, so instances must come
	 * from here; the bare constructor leaves getArguments() null.
	 */
	public static RabbitMQFragment newInstance(int sectionNumber) {
		final RabbitMQFragment fragment = new RabbitMQFragment();
		final Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	public RabbitMQFragment() {
	}

	@Override
	public void onAttach(Activity activity) {

		// Set before the first log call; onAttach is the first lifecycle callback, so every later
		// log sees the tag.
		CLASS_TAG = getClass().getSimpleName();

		Log.i(CLASS_TAG, "onAttach");
		super.onAttach(activity);
		context = activity;
		requestManager = new RequestManager(context);

		((MainActivity) activity).onSectionAttached(getArguments().getInt(
				ARG_SECTION_NUMBER));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.i(CLASS_TAG, "onCreate");
		super.onCreate(savedInstanceState);

		// Created in onCreate, so the connection setup and the subscription happen once per
		// fragment instance. Both are stopped in onDestroy.
		rabbitmqManager = new RabbitMQManger();
		rabbitmqManager.setupConnectionFactory();
		rabbitmqManager.publishToAMQP();

		// appends each incoming message with a timestamp to the text view
		final Handler incomingMessageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String message = msg.getData().getString("msg");
				TextView tv = (TextView) rootView.findViewById(R.id.textView);
				Date now = new Date();
				SimpleDateFormat ft = new SimpleDateFormat("HH:mm:ss");
				// Lines look like "14:05:09 hello" in 24-hour time; a message without a "msg" key
				// appends the word null.
				tv.append(ft.format(now) + ' ' + message + '\n');
			}
		};
		rabbitmqManager.subscribe(incomingMessageHandler);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.i(CLASS_TAG, "onCreateView");

		rootView = inflater.inflate(R.layout.fragment_rabbitmq, container,
				false);

		this.setupPubButton();
		return rootView;
	}

	@Override
	public void onDestroy() {
		Log.i(CLASS_TAG, "onDestroy");
		super.onDestroy();

		rabbitmqManager.interruptPublish();
		rabbitmqManager.interruptSubscribe();

	}

	@Override
	public void onDestroyView() {
		Log.i(CLASS_TAG, "onDestroyView");
		super.onDestroyView();

	}

	private void setupPubButton() {
		final Button button = (Button) rootView.findViewById(R.id.publish);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText et = (EditText) rootView.findViewById(R.id.text);
				rabbitmqManager.publishMessage(et.getText().toString());
				// The field is cleared only after its text is handed over, so an empty field still
				// publishes an empty string.
				et.setText("");
			}
		});
	}

}
