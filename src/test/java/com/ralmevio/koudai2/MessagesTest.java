/*
 * Covers the message centre, opened from the main screen's title message icon. Two tabs list
 * activity and system messages for the logged-in user, and each tab has a badge that shows while
 * it holds unread items. Tapping a system message marks it read in the stub server's messages
 * table without opening a page. Tapping an activity message opens WebViewActivity with title, url
 * and msgId extras, and it counts as read only once that page has loaded. Unread totals are
 * checked through HomeTest.unread, and the main screen's counters must hide after returning to it.
 */
package com.ralmevio.koudai2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmevio.koudai2.activity.MessagesActivity;
import com.ralmevio.koudai2.activity.WebViewActivity;
import com.ralmevio.koudai2.stub.StubServer;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends AppTestBase {

    /**
     * Opens the centre from the title icon and waits for its lists to load.
     */
    private MessagesActivity openMessages(Activity main) {
        click(main, R.id.layout_title_msg);
        MessagesActivity messages = follow(main, MessagesActivity.class);
        settle();
        return messages;
    }

    @Test
    public void theTabsListTheUsersMessagesAndATapMarksOneRead() {
        loggedInAs("U1", "张明");
        MessagesActivity messages = openMessages(launchMain());
        assertEquals("消息中心", ((TextView) messages.findViewById(R.id.tv_title)).getText().toString());
        ListView activityList = (ListView) messages.findViewById(R.id.lv_ActivityMessages);
        ListView systemList = (ListView) messages.findViewById(R.id.lv_SystemMessages);
        // visibleTexts gives a row's shown texts in order. The first activity message ends with a
        // details link, while the second has ended and shows the end marker instead.
        assertEquals(Arrays.asList("2024-03-01 10:00", "春季购车节开始了", "多款车型限时优惠，先到先得", "查看详情"),
                visibleTexts(activityList.getChildAt(0)));
        assertEquals(Arrays.asList("2024-01-01 09:00", "新年抽奖活动", "抽奖活动已结束，感谢参与"), visibleTexts(activityList.getChildAt(1)));
        assertTrue(activityList.getChildAt(1).findViewById(R.id.img_end).isShown());
        assertTrue(HomeTest.shown(messages, R.id.img_ActivityMessages));
        assertTrue(HomeTest.shown(messages, R.id.img_SystemMessages));

        click(messages, R.id.layout_SystemMessages);
        assertFalse(HomeTest.shown(messages, R.id.lv_ActivityMessages));
        assertTrue(systemList.isShown());
        // The selected tab's label takes this colour.
        assertEquals(Color.parseColor("#3A7BE8"), ((TextView) messages.findViewById(R.id.tv_SystemMessages)).getCurrentTextColor());
        assertEquals(1, systemList.getAdapter().getCount());

        // A system message opens no page, so the next intent may be null or have no component.
        shadowOf(systemList).performItemClick(0);
        settle();
        Intent next = shadowOf(messages).getNextStartedActivity();
        assertTrue("no page opens", next == null || next.getComponent() == null);
        assertFalse(HomeTest.shown(messages, R.id.img_SystemMessages));
        assertTrue(HomeTest.shown(messages, R.id.img_ActivityMessages));
        // Row M3 in the stub now has IsRead 1, leaving one unread message for U1, so the activity
        // badge stays.
        assertEquals(1, StubServer.find(server.table("messages"), "Id", "M3").getIntValue("IsRead"));
        assertEquals(1, HomeTest.unread(this, "U1"));
    }

    @Test
    public void aMessageReadThroughItsPageIsNoLongerCountedUnread() {
        // Marking M3 read up front leaves a single unread message, the activity one.
        StubServer.find(server.table("messages"), "Id", "M3").put("IsRead", 1);
        loggedInAs("U1", "张明");
        Activity main = launchMain();
        assertTrue(HomeTest.shown(main, R.id.tv_title_msgcount));
        MessagesActivity messages = openMessages(main);

        shadowOf((ListView) messages.findViewById(R.id.lv_ActivityMessages)).performItemClick(0);
        // peek leaves the intent queued so that follow can start it further down.
        Intent intent = shadowOf(messages).peekNextStartedActivity();
        assertEquals("春季购车节开始了", intent.getStringExtra("title"));
        assertEquals("https://h5.example/banner/spring", intent.getStringExtra("url"));
        assertEquals("M1", intent.getStringExtra("msgId"));
        // The badge hides at once, but the server count drops only after the page has loaded.
        assertFalse(HomeTest.shown(messages, R.id.img_ActivityMessages));
        assertEquals(1, HomeTest.unread(this, "U1"));

        WebViewActivity page = follow(messages, WebViewActivity.class);
        settle();
        assertFalse(HomeTest.shown(page, R.id.img_header_right));
        assertEquals(0, HomeTest.unread(this, "U1"));

        // Back on main, both counters are hidden because no unread messages remain.
        comeBack(main);
        settle();
        assertFalse(HomeTest.shown(main, R.id.tv_title_msgcount));
        assertFalse(HomeTest.shown(main, R.id.tv_msgcount));
    }

    @Test
    public void messagesStillArriveWhenTheUserStepsAwayWhileTheyLoad() {
        loggedInAs("U1", "张明");
        Activity main = launchMain();
        click(main, R.id.layout_title_msg);
        // The screen is opened through leftWhileLoading. The list must still hold both activity
        // messages with the badge shown, and the loading dialog must be gone.
        MessagesActivity messages = leftWhileLoading(main, MessagesActivity.class);
        assertFalse("the loading dialog is left", loadingShown());
        assertEquals(2, ((ListView) messages.findViewById(R.id.lv_ActivityMessages)).getAdapter().getCount());
        assertTrue(HomeTest.shown(messages, R.id.img_ActivityMessages));
    }
}
