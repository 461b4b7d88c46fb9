/*
 * Builds the social screen in onCreate and loads its data once the window is attached. Two portal
 * requests fill the shared state. INIT_STATUS sets mSocialInfo, mShareContent and mGifts and draws
 * the progress bar and gift buttons, and GET_FRIEND_LIST fills mFriends for the adapter. Claiming
 * a gift, sending gifts and the notice dialog each go through request and ReplyCallback.
 * ReplyCallback passes the data on only when the result is 1, and otherwise shows a notice or a
 * toast. Every request carries the launch extras, to which the actions add their own keys.
 * mShareToLine, set by chooseShare, decides which part of mShareContent share sends.
 */
package com.qualevel.gamesdk.crop.facebook.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qualevel.gamesdk.crop.facebook.adapter.FriendsListAdapter;
import com.qualevel.gamesdk.crop.facebook.bean.Friend;
import com.qualevel.gamesdk.crop.facebook.bean.GiftItem;
import com.qualevel.gamesdk.crop.facebook.bean.ShareContent;
import com.qualevel.gamesdk.crop.facebook.bean.SocialInfo;
import com.qualevel.gm99.crop.data.HttpRequestEntity;
import com.qualevel.gm99.crop.data.RequestModel;
import com.qualevel.gm99.crop.utils.CommonUtils;
import com.qualevel.gm99.crop.utils.Constant;
import com.qualevel.gm99.crop.utils.DoRequestUtils;
import com.qualevel.gm99.crop.utils.NetUtil;
import com.qualevel.gm99.crop.utils.ResourceMan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Facebook social center of the role in the extras: invite progress against the gift targets,
 * gifts to claim, friends to send gifts to, and sharing to Facebook or Line.
 */
public class FacebookSocialActivity extends Activity {

	/** A gift whose target is reached and that is not claimed yet. */
	public static final int GIFT_RECEIVABLE = 1;

	private Bundle mExtras;
	private SocialInfo mSocialInfo;
	private ShareContent mShareContent;
	private final List<GiftItem> mGifts = new ArrayList<>();
	private final List<Friend> mFriends = new ArrayList<>();
	private FriendsListAdapter mFriendsAdapter;
	private DotProgressBar mProgressBar;
	private LinearLayout mGiftList;
	private SocialItemView mFacebookItem;
	private SocialItemView mLineItem;
	private boolean mShareToLine = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceMan.getLayoutId(this, "sdk_facebook_social"));
		// Falls back to an empty Bundle, so the requests and the new Bundle(mExtras) copies below
		// still work when the Activity is launched without extras.
		mExtras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		mProgressBar = findViewById(ResourceMan.getResourceId(this, "social_progress"));
		mGiftList = findViewById(ResourceMan.getResourceId(this, "social_gift_list"));
		mFacebookItem = findViewById(ResourceMan.getResourceId(this, "social_share_facebook"));
		mLineItem = findViewById(ResourceMan.getResourceId(this, "social_share_line"));

		// convert treats the item layout's root as a CheckBox. It sets the checked state on each
		// pass because rows are reused.
		mFriendsAdapter = new FriendsListAdapter(this, mFriends, ResourceMan.getLayoutId(this, "sdk_social_friend_item")) {
			@Override
			public void convert(View view, Friend item, int position) {
				CheckBox checkBox = (CheckBox) view;
				checkBox.setText(item.getName());
				checkBox.setChecked(getIsSelected(position));
			}
		};
		ListView friendList = findViewById(ResourceMan.getResourceId(this, "social_friend_list"));
		friendList.setAdapter(mFriendsAdapter);
		friendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Flips the row's selection in the adapter, and notifyDataSetChanged redraws the
				// checkboxes from that state.
				mFriendsAdapter.setIsSelected(position, !mFriendsAdapter.getIsSelected(position));
				mFriendsAdapter.notifyDataSetChanged();
			}
		});

		findViewById(ResourceMan.getResourceId(this, "social_send_gift")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendGift();
			}
		});
		mFacebookItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseShare(false);
			}
		});
		mLineItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseShare(true);
			}
		});
		findViewById(ResourceMan.getResourceId(this, "social_share")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		// Makes Facebook the chosen share target until the player taps Line.
		chooseShare(false);
		// Loads once the window is attached: DotProgressBar measures its views when it gets data.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				load();
			}
		});
	}

	private void load() {
		// The two requests are independent and each fills its own lists. Only showNotice reads
		// mSocialInfo, so a notice shown before this reply arrives has an empty title.
		request(Constant.INIT_STATUS, mExtras, new ReplyCallback() {
			@Override
			void onReply(JSONObject data) {
				mSocialInfo = new SocialInfo(data.optJSONObject("INFO"));
				JSONObject share = data.optJSONObject("SHARE");
				mShareContent = new ShareContent(new ShareContent.Facebook(share.optJSONObject("FACEBOOK")),
						new ShareContent.Line(share.optJSONObject("LINE")));
				JSONArray gifts = data.optJSONArray("GIFTS");
				List<Double> targets = new ArrayList<>();
				mGifts.clear();
				// The null check handles a missing GIFTS array as zero gifts. Because mGifts was
				// cleared first, index i in targets matches the gift at index i, for example
				// targets 5 and 10 become [5.0, 10.0].
				for (int i = 0; gifts != null && i < gifts.length(); i++) {
					mGifts.add(new GiftItem(gifts.optJSONObject(i)));
					targets.add((double) mGifts.get(i).getTargetCount());
				}
				// the invite count against the gift targets
				mProgressBar.setCurrentInvitedNum(mSocialInfo.getAcceptNum());
				// The target list reaches the progress bar only when there is at least one gift.
				if (!targets.isEmpty()) {
					mProgressBar.setAwardNumList(targets);
				}
				showGifts();
			}
		});
		request(Constant.GET_FRIEND_LIST, mExtras, new ReplyCallback() {
			@Override
			void onReply(JSONObject data) {
				JSONArray friends = data.optJSONArray("FRIENDS");
				mFriends.clear();
				for (int i = 0; friends != null && i < friends.length(); i++) {
					mFriends.add(new Friend(friends.optJSONObject(i)));
				}
				mFriendsAdapter.notifyDataSetChanged();
			}
		});
	}

	/** A button a gift, enabled while the gift can be claimed. */
	private void showGifts() {
		mGiftList.removeAllViews();
		for (final GiftItem gift : mGifts) {
			Button button = new Button(this);
			button.setText(gift.getName() + " (" + gift.getTargetCount() + ")");
			// Only a gift with reward state 1 (GIFT_RECEIVABLE) gets an enabled button; any other
			// state shows a disabled one.
			button.setEnabled(gift.getRewardState() == GIFT_RECEIVABLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					receiveGift(gift);
				}
			});
			mGiftList.addView(button);
		}
	}

	private void receiveGift(final GiftItem gift) {
		// Copies the extras so that the giftId added here does not leak into mExtras or into later
		// requests.
		Bundle params = new Bundle(mExtras);
		params.putString("giftId", String.valueOf(gift.getID()));
		request(Constant.RECEIVE_GIFT, params, new ReplyCallback() {
			@Override
			void onReply(JSONObject data) {
				// Takes the reward state from the reply and rebuilds the buttons, so a claimed
				// gift whose state is no longer 1 turns disabled.
				gift.setRewardState(data.optInt("REWARD_STATE"));
				showGifts();
			}
		});
	}

	/** Sends a gift to each selected friend, then shows the server's notice. */
	private void sendGift() {
		// Collects the token of each selected friend by list position, and the tokens are joined
		// with commas, as in "a,b". With nothing selected no request is sent.
		List<String> tokens = new ArrayList<>();
		for (int i = 0; i < mFriends.size(); i++) {
			if (mFriendsAdapter.getIsSelected(i)) {
				tokens.add(mFriends.get(i).getTokenId());
			}
		}
		if (tokens.isEmpty()) {
			return;
		}
		Bundle params = new Bundle(mExtras);
		params.putString("tokens", TextUtils.join(",", tokens));
		request(Constant.SEND_GIFT, params, new ReplyCallback() {
			@Override
			void onReply(JSONObject data) {
				// The selection is cleared only after a reply with result 1; a failed send keeps
				// the friends checked so the player can retry.
				mFriendsAdapter.clearSelectedState();
				mFriendsAdapter.notifyDataSetChanged();
				showNotice(data.optString("NOTICE"));
			}
		});
	}

	private void chooseShare(boolean line) {
		// share reads this flag, and the two item views show which target is chosen.
		mShareToLine = line;
		mFacebookItem.changeDisplayItemView(!line);
		mLineItem.changeDisplayItemView(line);
	}

	/** Sends the chosen part's title and link to an app that shares text. */
	private void share() {
		// Does nothing until the INIT_STATUS reply has set mShareContent.
		if (mShareContent == null) {
			return;
		}
		String title = mShareToLine ? mShareContent.getLineContent().getTitle() : mShareContent.getFacebookContent().getTitle();
		String link = mShareToLine ? mShareContent.getLineContent().getLink() : mShareContent.getFacebookContent().getLink();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, link);
		// The title is the subject and the chooser heading, and the link is the shared text.
		startActivity(Intent.createChooser(intent, title));
	}

	private void showNotice(String message) {
		// Before INIT_STATUS succeeds the dialog title is empty.
		String title = mSocialInfo == null ? "" : mSocialInfo.getNoticeTitle();
		new SocialDialog(this, title, message).show();
	}

	private void request(String url, Bundle params, NetUtil.DataCallback<JSONObject> callback) {
		// Every request goes through DoRequestUtils with the params wrapped as an
		// HttpRequestEntity. RequestModel does not keep the context passed here.
		DoRequestUtils.doRequest(this, callback, new RequestModel(url, this, new HttpRequestEntity(params)));
	}

	/** Hands on a reply's data when its result is 1; shows its message otherwise, or the error text. */
	private abstract class ReplyCallback implements NetUtil.DataCallback<JSONObject> {

		abstract void onReply(JSONObject data);

		@Override
		public void callbackSuccess(JSONObject response) {
			// A result other than 1, or a missing result, which optInt reads as 0, shows the
			// reply's msg in the notice dialog instead.
			if (response.optInt("result") == 1) {
				onReply(response.optJSONObject("data"));
			} else {
				showNotice(response.optString("msg"));
			}
		}

		@Override
		public void callbackError(String error) {
			// A transport failure shows only a toast with the error text, and no state changes.
			CommonUtils.showToast(FacebookSocialActivity.this, error);
		}
	}
}
