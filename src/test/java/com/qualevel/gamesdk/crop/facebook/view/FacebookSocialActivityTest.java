/*
 * Robolectric tests of FacebookSocialActivity against a local PortalServer primed with one role,
 * an invite count and three friends. open puts a login account, server and role into the launch
 * intent. It then keeps running the main looper until the friend list's adapter and the gift list
 * both hold three entries, because that data comes back from the server asynchronously. The tests
 * then click friends, gifts and share items. They check both what is on screen (the DotProgressBar
 * text, which gifts are enabled, SocialDialog notices, toasts) and the requests the portal
 * recorded.
 */
package com.qualevel.gamesdk.crop.facebook.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qualevel.gm99.crop.R;
import com.qualevel.gm99.crop.TestSupport;
import com.qualevel.stub.PortalServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookSocialActivityTest {

    private PortalServer portal;
    private FacebookSocialActivity activity;
    private ListView friends;
    private ViewGroup gifts;

    @Before
    public void setUp() throws Exception {
        portal = TestSupport.startPortal();
        // The values primed here are the ones the assertions rely on: r1 is the role, 3 is the
        // shown invite count, and f1 and f3 are the tokens of Ann and Cid.
        portal.setSocial("r1", 3, "f1", "Ann", "f2", "Bob", "f3", "Cid");
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    private void open() throws Exception {
        Intent intent = new Intent().putExtra("loginAccount", "player1").putExtra("serverId", "s1").putExtra("roleId", "r1");
        activity = Robolectric.buildActivity(FacebookSocialActivity.class, intent).setup().get();
        friends = activity.findViewById(R.id.social_friend_list);
        gifts = activity.findViewById(R.id.social_gift_list);
        TestSupport.await(() -> friends.getAdapter().getCount() == 3 && gifts.getChildCount() == 3);
    }

    private String latestNotice() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns text only when the newest dialog is a SocialDialog; any other latest dialog
        // reads as null, so an await on a notice keeps polling.
        return dialog instanceof SocialDialog ? ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString() : null;
    }

    @Test
    public void showsTheInviteCountAgainstTheGiftsAndTheFriends() throws Exception {
        open();
        DotProgressBar progress = activity.findViewById(R.id.social_progress);
        TestSupport.await(() -> "3人".contentEquals(progress.reachText.getText()));
        // With 3 invited, the bar holds three award entries; the gift at index 1 is enabled and
        // the one at index 2 is not.
        assertEquals(3.0, progress.mCurrentCount, 0);
        assertEquals(3, progress.mNumList.size());
        assertTrue(gifts.getChildAt(1).isEnabled());
        assertFalse(gifts.getChildAt(2).isEnabled());
        assertEquals("Bob", ((TextView) friends.getAdapter().getView(1, null, friends)).getText().toString());
    }

    @Test
    public void aBarMadeInCodeTakesAListBeforeItIsShownAndAgainAfter() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // The bar is built in code rather than inflated. Its count and list are set before it is
        // attached, and a second list given after the first layout must rebuild its children.
        DotProgressBar bar = new DotProgressBar(plain);
        bar.setCurrentInvitedNum(3);
        bar.setAwardNumList(Arrays.asList(1.0, 3.0, 5.0));
        plain.addContentView(bar, new ViewGroup.LayoutParams(400, 60));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3人", bar.reachText.getText().toString());
        // The container is expected to hold four children plus one per award: three awards give 7,
        // and the two-award list below gives 6.
        assertEquals(4 + 3, bar.progressBarContainer.getChildCount());

        bar.setAwardNumList(Arrays.asList(2.0, 4.0));
        // The new child count is only checked after a layout pass has run on the main looper.
        bar.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4 + 2, bar.progressBarContainer.getChildCount());
    }

    @Test
    public void sendsAGiftToTheSelectedFriendsAndShowsTheNotice() throws Exception {
        open();
        // Positions 0 and 2 select Ann and Cid. The send request must carry their tokens joined by
        // a comma in list order, and the notice must count 2 friends.
        friends.performItemClick(null, 0, 0);
        friends.performItemClick(null, 2, 2);
        activity.findViewById(R.id.social_send_gift).performClick();
        TestSupport.await(() -> "Gift sent to 2 friends".equals(latestNotice()));
        assertEquals("f1,f3", portal.calls("/social/sendgift").get(0).params.get("tokens"));
    }

    @Test
    public void claimsAReachedGiftAndTheServerRefusesAnUnreachedOne() throws Exception {
        open();
        gifts.getChildAt(0).performClick();
        // Claiming the first gift sends giftId 1, so ids count from one while view indexes count
        // from zero; the view is disabled once the answer arrives.
        TestSupport.await(() -> !gifts.getChildAt(0).isEnabled());
        assertEquals("1", portal.calls("/social/receivegift").get(0).params.get("giftId"));

        // The third gift is clicked even though it is disabled; the refusal notice comes back, and
        // the item stays disabled.
        gifts.getChildAt(2).performClick();
        TestSupport.await(() -> "Gift 3 cannot be claimed".equals(latestNotice()));
        assertFalse(gifts.getChildAt(2).isEnabled());
    }

    @Test
    public void sharesTheChosenPartsLink() throws Exception {
        open();
        SocialItemView facebook = activity.findViewById(R.id.social_share_facebook);
        SocialItemView line = activity.findViewById(R.id.social_share_line);
        // Selecting Line shows its selector and hides Facebook's, so only one share target is
        // marked at a time.
        line.performClick();
        assertEquals(View.VISIBLE, line.findViewById(R.id.pic_item_selector).getVisibility());
        assertEquals(View.INVISIBLE, facebook.findViewById(R.id.pic_item_selector).getVisibility());

        activity.findViewById(R.id.social_share).performClick();
        // Sharing goes through a chooser whose EXTRA_INTENT is an ACTION_SEND; its EXTRA_TEXT is
        // the chosen target's link, which carries the role id.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://127.0.0.1/share/line?role=r1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFailedRequestShowsTheNetworkErrorText() throws Exception {
        // With the portal stopped and an intent with no extras, the request fails and the activity
        // toasts network_error_notice.
        portal.stop();
        activity = Robolectric.buildActivity(FacebookSocialActivity.class, new Intent()).setup().get();
        TestSupport.await(() -> activity.getString(R.string.network_error_notice).equals(ShadowToast.getTextOfLatestToast()));
    }
}
