/*
 * Seeds a reply and a like from user 2 on a comment by user 1, signs in, and checks the unread
 * count on the Me tab. It then checks that replies, likes and notifications are listed on the
 * message screen and that reading them clears the badge. Another test follows a notification to a
 * topic page. The last test checks that a logged-out user who opens messages is sent to the
 * account screen.
 */
package com.fenvidor.comic.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fenvidor.comic.AppTestBase;
import com.fenvidor.comic.account.KKAccountActivity;
import com.fenvidor.comic.features.mymessage.MyMessageActivity;
import com.fenvidor.comic.features.topic.detail.TopicDetailActivity;

import org.junit.Test;

import stubs.device.AppDriver;
import stubs.server.SocialEndpoints;

/** My messages (replies, likes, notifications) and the unread badges. */
public class MessagesTest extends AppTestBase {

    @Test
    public void replyAndLikeFromAnotherUserShowAsUnreadUntilRead() {
        // The reply has chapter 0 and parent mine, and the like targets mine, so both count as
        // unread messages for user 1.
        long mine = SocialEndpoints.addComment(server.getState(), 1, 1001, 0, "My old comment");
        SocialEndpoints.addComment(server.getState(), 2, 0, mine, "Reply from two");
        SocialEndpoints.addLike(server.getState(), 2, "comment", mine);
        AppDriver driver = startApp();
        signIn(driver);

        assertTrue(driver.tap("Me"));
        // one reply, one like and the seeded user's two notifications
        assertEquals("4", ((TextView) driver.find("tv_tip")).getText().toString());
        assertTrue("red dot on the Me tab", driver.find("tab_tip").isShown());

        assertTrue(driver.tap("my_message"));
        assertTrue(driver.current() instanceof MyMessageActivity);
        assertNotNull(driver.find("Reply from two"));
        assertNotNull(driver.find("Likes on your comment: 1"));
        assertNotNull(driver.find("Comics picked for you this week."));

        driver.back();
        // Opening the list marks its items read, so after back the badge is either gone or hidden.
        assertTrue(driver.find("tv_tip") == null || !driver.find("tv_tip").isShown());
    }

    @Test
    public void myCommentsAndNotificationRouting() {
        SocialEndpoints.addComment(server.getState(), 1, 1001, 0, "Something I wrote");
        AppDriver driver = startApp();
        signIn(driver);
        assertTrue(driver.tap("Me"));
        assertTrue(driver.tap("my_message"));

        // send_by_me switches to the comments the signed-in user wrote.
        assertTrue(driver.tap("send_by_me"));
        assertNotNull(driver.find("Something I wrote"));

        // Tapping the notification routes to the topic page it refers to.
        assertTrue(driver.tap("Welcome! Moonlit Courier has a new chapter every Monday."));
        assertTrue(driver.current() instanceof TopicDetailActivity);
    }

    @Test
    public void messagesNeedLogin() {
        AppDriver driver = startApp();
        assertTrue(driver.tap("Me"));
        assertTrue(driver.tap("my_message"));
        // Without a login the entry opens the account screen instead of the messages.
        assertTrue(driver.current() instanceof KKAccountActivity);
    }
}
