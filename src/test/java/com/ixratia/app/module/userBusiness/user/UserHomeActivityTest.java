/*
 * Opens UserHomeActivity for the signed-in user and for others. It checks the own home's dynamics,
 * header picture and edit button, following another user as stored on the server, the fans list,
 * and the error page for an unknown id. The header loading for the action button to get a tag is
 * taken as the sign that the page has loaded. MeTabSteps.reset runs after each test to clear the
 * Me tab state left by these flows.
 */
package com.ixratia.app.module.userBusiness.user;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ixratia.app.MeTabSteps;
import com.ixratia.app.R;
import com.ixratia.app.ServerTest;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.ui.MyDataActivity2;
import com.ixratia.server.Store;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's home: header, dynamics, fans, and following the user (stored on the server). */
public class UserHomeActivityTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        MeTabSteps.reset();
    }

    /**
     * Goes through the real start method, then waits until the action button exists and has a tag,
     * since the header sets that tag once the user is loaded.
     */
    private static UserHomeActivity open(String userId) {
        UserHomeActivity.start(RuntimeEnvironment.getApplication(), userId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        View decor = home.getWindow().getDecorView();
        waitFor("the header", () -> decor.findViewById(R.id.action) != null && decor.findViewById(R.id.action).getTag() != null);
        return home;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the header picture is decoded for real
    public void ownHomeFromMeTabShowsDynamicsAndEditOpensProfile() throws Exception {
        signIn("13800138000", "kr123456");
        // The Me tab's activity row leads to the signed-in user's own home.
        Intent next = MeTabSteps.tapRow(MeTabSteps.openMeTab(), R.id.prs_activity);
        assertEquals(UserHomeActivity.class.getName(), next.getComponent().getClassName());

        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, next).setup().get();
        View decor = home.getWindow().getDecorView();
        waitFor("the dynamics", () -> texts(decor).contains("想知道第三年最难的是什么？"));
        assertTrue(texts(decor).contains("林小满"));
        // a user's header has the user-home picture behind its white texts, loaded by Glide from the app's drawable
        View header = decor.findViewById(R.id.app_bar);
        // The background must be a LayerDrawable whose bottom layer, index 0, is the Glide-loaded
        // picture.
        waitFor("the header picture", () -> header.getBackground() instanceof android.graphics.drawable.LayerDrawable
                && ((android.graphics.drawable.LayerDrawable) header.getBackground()).getDrawable(0)
                instanceof com.bumptech.glide.load.resource.drawable.GlideDrawable);
        // On the user's own home the action button opens the profile editor, MyDataActivity2.
        decor.findViewById(R.id.action).performClick();
        assertEquals(MyDataActivity2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followingAnAuthorIsStored() throws Exception {
        signIn("13800138000", "kr123456");
        UserHomeActivity home = open("2");
        assertTrue(texts(home.getWindow().getDecorView()).contains("周启明"));
        // On another user's home the same action button follows that user, here user 2.
        home.findViewById(R.id.action).performClick();
        // The follow is written asynchronously, so the test waits for a user-type follow record
        // from user 1 to user 2.
        waitFor("the follow stored", () -> !server.store.where("follows", f -> Store.str(f, "user_id").equals("1")
                && Store.str(f, "ftype").equals("user") && Store.str(f, "fid").equals("2")).isEmpty());
    }

    @Test
    public void fansRowListsTheFans() throws Exception {
        signIn("13800138000", "kr123456");
        UserHomeActivity home = open("1");
        home.findViewById(R.id.fans).performClick();
        Intent fans = shadowOf(app).getNextStartedActivity();
        // The fans list is a FansFragment in ContainerToolbarActivity, picked by the "fname"
        // extra.
        assertEquals(FansFragment.class.getName(), fans.getStringExtra("fname"));
        ContainerToolbarActivity page = Robolectric.buildActivity(ContainerToolbarActivity.class, fans).setup().get();
        waitFor("the fan", () -> texts(page.getWindow().getDecorView()).contains("周启明"));
    }

    @Test
    public void unknownUserShowsTheErrorPage() {
        // The intent is built directly because id 999 has no user in the store, so the page must
        // end on its error view.
        Intent intent = new Intent(app, UserHomeActivity.class).putExtra(UserHomeActivity.EXTRA_USER_ID, "999");
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        View decor = home.getWindow().getDecorView();
        waitFor("the error page", () -> decor.findViewById(R.id.error_text) != null && decor.findViewById(R.id.error_text).isShown());
    }
}
