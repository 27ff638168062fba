/*
 * Covers the events and offers list, the event banners and the single event screens against the
 * server's restaurant JSON. Each screen is built directly from the intent the previous screen
 * started, as read by next, so a test walks the same path a user's taps would. Some tests load the
 * restaurant through holdRestaurant first, because the event screen reads it at once, while others
 * check that the screen waits for the load or closes when it fails. Booking is checked while
 * signed out, and again after UserManager stores a user.
 */
package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.zomato.bake.prototype.ApiTest;
import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.login.UserManager;
import com.restwla.z29ad40aa.R;
import com.zomato.android.book.init.BookingActivity;
import com.zomato.zdatakit.userModals.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class EventsOffersActivityTest extends ApiTest {

    /**
     * setup drives the activity through create, start and resume.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type, String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started intent, so a second call returns the one after it.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void holdRestaurant() {
        // An array holder is used because the callback lambda cannot assign a local; waitFor pumps
        // the main looper until the load callback has run.
        boolean[] held = {false};
        GlobalData.getInstance().requestData(() -> held[0] = true);
        waitFor(() -> held[0]);
    }

    @Test
    public void offersEntryListsOffersAndOpensOneOrViewAll() {
        HomeActivityCommon home = start(HomeActivityCommon.class, null);
        ViewGroup entries = home.findViewById(R.id.home_entries);
        // The entries are usable only after the restaurant is loaded; the loop clicks the entry
        // labelled Offers.
        waitFor(() -> GlobalData.getInstance().getRestaurant() != null);
        for (int i = 0; i < entries.getChildCount(); i++)
            if (((TextView) entries.getChildAt(i)).getText().toString().equals("Offers")) entries.getChildAt(i).performClick();
        EventsOffersActivity offers = start(EventsOffersActivity.class, next(home));
        assertEquals("Offers", text(offers, R.id.toolbar_title));
        RecyclerView list = offers.findViewById(R.id.events_offers_recycler_view);
        // Three rows: the rows at 0 and 1 open single offers and the last opens the full banners
        // page, as the clicks below check.
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).performClick();
        Intent open = next(offers);
        assertEquals(12, open.getIntExtra("id", 0));
        // The offer screen is started straight from the intent carrying id 12; home has already
        // loaded the restaurant it reads.
        assertEquals("A free dessert with every main course on Sundays.", text(start(RichIndividualEventOfferActivity.class, open), R.id.tv_description));
        list.getChildAt(2).performClick();
        Intent all = next(offers);
        assertEquals(EventBannersActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("offers", all.getStringExtra("page_type"));
    }

    @Test
    public void eventWithLinkShowsDetailsOpensPhotosAndAttends() {
        EventsOffersActivity events = start(EventsOffersActivity.class, intent(EventsOffersActivity.class, "page_type", "events"));
        RecyclerView list = events.findViewById(R.id.events_offers_recycler_view);
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(0).performClick();
        RichIndividualEventOfferActivity event = start(RichIndividualEventOfferActivity.class, next(events));
        // The event screen prefixes the title with #.
        assertEquals("#Jazz Night", text(event, R.id.event_title));
        assertEquals("24 Dec 2026 8 PM Live jazz on the rooftop.", text(event, R.id.event_date) + " "
                + text(event, R.id.event_time) + " " + text(event, R.id.tv_description));
        assertEquals(View.VISIBLE, event.findViewById(R.id.rich_event_banner).getVisibility());
        ((ViewGroup) ((ViewGroup) event.findViewById(R.id.event_photos_grid)).getChildAt(0)).getChildAt(1).performClick();
        Intent photos = next(event);
        assertEquals(1, photos.getIntExtra("photo_index", 0));
        assertEquals(FullScreenPhotoActivity.Mode.EVENT_PHOTOS.ordinal(), photos.getIntExtra("mode_ordinal", 0));
        // An event with a link labels the button for attending and opens that link instead of a
        // booking.
        assertEquals("Attend this event", text(event, R.id.title_text_view));
        event.findViewById(R.id.book_table_button).performClick();
        assertEquals("https://example.org/jazz-night", next(event).getDataString());
    }

    @Test
    public void eventWithoutLinkBooksForSignedInUserElseAsksToSignIn() {
        holdRestaurant();
        RichIndividualEventOfferActivity event = start(RichIndividualEventOfferActivity.class,
                intent(RichIndividualEventOfferActivity.class, "event", "event").putExtra("id", 2));
        // Event 2 carries no link, so its button books a table.
        assertEquals("Reserve a table", text(event, R.id.title_text_view));
        View button = event.findViewById(R.id.book_table_button);
        // The same button is clicked twice because the signed-in user is read at click time: the
        // first click leads to sign-in, the second to booking for restaurant 101.
        button.performClick();
        assertEquals(LoginActivity.class.getName(), next(event).getComponent().getClassName());
        UserManager.setCurrentUser(new User(1, "Asha", "asha@example.org"));
        button.performClick();
        Intent booking = next(event);
        assertEquals(BookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(101, booking.getIntExtra("restaurant_id", 0));
    }

    @Test
    public void bannersShowEventsOpenOneAndReserveForSignedInUser() {
        EventBannersActivity banners = start(EventBannersActivity.class, intent(EventBannersActivity.class, "page_type", "events"));
        RecyclerView list = banners.findViewById(R.id.event_banners_rcview);
        // There are two event banners, and the second opens event id 2.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Biryani Festival", ((TextView) list.getChildAt(1).findViewById(R.id.banner_title)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(2, next(banners).getIntExtra("id", 0));
        banners.findViewById(R.id.book_table_button).performClick();
        assertEquals(LoginActivity.class.getName(), next(banners).getComponent().getClassName());
        UserManager.setCurrentUser(new User(1, "Asha", "asha@example.org"));
        banners.findViewById(R.id.book_table_button).performClick();
        assertEquals(BookingActivity.class.getName(), next(banners).getComponent().getClassName());
    }

    @Test
    public void bannersWithoutAPageTypeStillListTheEvents() {
        // Without a page_type extra the screen still lists the events.
        RecyclerView list = start(EventBannersActivity.class, null).findViewById(R.id.event_banners_rcview);
        waitFor(() -> list.getChildCount() == 2);
    }

    @Test
    public void eventOpenedBeforeTheRestaurantLoadsShowsOnceLoaded() {
        RichIndividualEventOfferActivity event = start(RichIndividualEventOfferActivity.class,
                intent(RichIndividualEventOfferActivity.class, "event", "event").putExtra("id", 1));
        // No restaurant is held here, so the screen must fill itself in once its own load
        // finishes.
        waitFor(() -> text(event, R.id.event_title).equals("#Jazz Night"));
    }

    @Test
    public void eventScreenClosesWithTheErrorWhenTheRestaurantCannotLoad() {
        // With the server stopped the load fails, so the screen shows the no-internet toast and
        // finishes.
        server.stop();
        RichIndividualEventOfferActivity event = start(RichIndividualEventOfferActivity.class,
                intent(RichIndividualEventOfferActivity.class, "event", "event").putExtra("id", 1));
        waitFor(event::isFinishing);
        assertEquals(event.getString(R.string.emptycases_no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannersHideReserveWithoutTableBooking() {
        // The flag is changed before the screen loads, so the loaded restaurant carries it.
        server.state.getAsJsonObject("restaurant").addProperty("tableBookingEnabled", false);
        EventBannersActivity banners = start(EventBannersActivity.class, intent(EventBannersActivity.class, "page_type", "events"));
        waitFor(() -> banners.restaurant != null);
        assertEquals(View.GONE, banners.findViewById(R.id.book_table_button).getVisibility());
    }

    @Test
    public void individualScreenBindsTheEventIntoTheSnippet() {
        holdRestaurant();
        IndividualEventOfferActivity screen = start(IndividualEventOfferActivity.class,
                intent(IndividualEventOfferActivity.class, "event", "event").putExtra("id", 1));
        ViewGroup snippet = screen.findViewById(R.id.event_offer);
        // The snippet shows the title without the # prefix, and the date and time together on one
        // line, joined by a middle dot.
        assertEquals("Jazz Night", ((TextView) snippet.getChildAt(0)).getText().toString());
        assertEquals("24 Dec 2026 · 8 PM", ((TextView) snippet.getChildAt(1)).getText().toString());
    }
}
