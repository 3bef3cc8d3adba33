package com.ralmevio.koudai2;

import android.app.Activity;
import android.widget.TextView;

import com.ralmevio.koudai2.activity.MyErweimaActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class MyErweimaTest extends AppTestBase {

    @Test
    public void theInvitationIsSharedToThePlatformPicked() {
        loggedInAs("U1", "张明");
        Activity main = launchMain();
        click(main, R.id.rb_user);
        click(main, R.id.tv_erweima);
        MyErweimaActivity erweima = follow(main, MyErweimaActivity.class);
        assertEquals("张明的二维码", ((TextView) erweima.findViewById(R.id.tv_erweimaname)).getText().toString());

        int before = ShareAction.shared.size();
        click(erweima, R.id.share_qq);
        settle();
        assertEquals(before + 1, ShareAction.shared.size());
        ShareAction share = ShareAction.shared.get(before);
        assertEquals(SHARE_MEDIA.QQ, share.getPlatform());
        assertEquals("邀请好友，一起来口袋4S店", share.getMedia().getTitle());
        assertEquals("好友通过你的邀请购车，你们都能得到积分奖励", share.getMedia().getDescription());
        assertEquals("https://img.example/share/invite.png", share.getMedia().getThumb().getUrl());
        assertEquals("https://h5.example/invite?uid=U1", share.getMedia().getUrl());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
