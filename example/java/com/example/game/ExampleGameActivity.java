/*
 * Starts the SDK for a game and then passes it the Activity lifecycle. onCreate starts the SDK
 * with the "googleplay" platform and a callback that prints the init result. It then signs the
 * player in, gives the float view a role and shows it, creates the push manager and checks
 * permissions. onResume and onPause use gcmManager, which only onCreate creates, so onCreate must
 * run first. onRequestPermissionsResult passes permission answers on to PermissionsUtil.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;

import com.jalderio.mgame.push.GCMManager;
import com.jalderio.mgame.util.PermissionsUtil;
import com.qualevel.gamesdk.callback.InitCallback;
import com.qualevel.gm99.crop.floatview.FloatViewManager;
import com.qualevel.gm99.crop.floatview.model.RoleData;
import com.qualevel.gm99.crop.framework.AtlasGameStart;
import com.qualevel.stub.SignInStandIn;

import java.util.Map;

/** An example game's Activity: the part of the game that uses the SDK, and no more. */
public class ExampleGameActivity extends Activity {

    private GCMManager gcmManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The last argument is debugMode, and false starts the SDK without debug mode.
        AtlasGameStart.start(this, "googleplay", new InitCallback() {
            @Override
            public void onResult(int code, Map<String, String> initData) {
                System.out.println("init result " + code + ": " + initData);
            }
        }, false);

        // the player signs in and enters a role
        SignInStandIn.signIn("player1", "10001");
        FloatViewManager.getInstance(this).setRoleData(new RoleData("s1", "r1", "Hero"));
        FloatViewManager.getInstance(this).showFloatView();

        gcmManager = new GCMManager(this);
        gcmManager.Create();
        PermissionsUtil.FCheckPermission(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        gcmManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        gcmManager.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The Activity's own handling runs first, then PermissionsUtil gets the answer to the
        // check that onCreate started.
        PermissionsUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
