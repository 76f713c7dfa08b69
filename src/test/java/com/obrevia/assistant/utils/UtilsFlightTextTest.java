/*
 * Robolectric tests for the flight helpers in Utils. formatFlightDate turns a site's date text
 * into yyyy-MM-dd, processTravellers splits traveller text into adult, child and infant counts,
 * and isOneWayJourney reads a site's route text. The expected dates are built from the current
 * calendar, so the checks hold whenever they run.
 */
package com.obrevia.assistant.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.obrevia.assistant.models.holders.FlightData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The flight helpers of Utils on the text each travel site shows. */
@RunWith(RobolectricTestRunner.class)
public class UtilsFlightTextTest {

    @Test
    public void formatFlightDateReadsEachSitesDate() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // The month name is formatted in the device's default locale, and the expected year and
        // month come from today. For a current month of 3, every case must give year-03-05.
        String mon = new SimpleDateFormat("MMM").format(now.getTime());
        // yy is the year's last two digits, zero-padded, so a year ending in 7 gives "07".
        String yy = String.format("%02d", year % 100);
        String expected = String.format("%d-%02d-05", year, now.get(Calendar.MONTH) + 1);
        String[][] cases = {
                {"MakeMyTrip", "05 " + mon}, {"cheapFlights", mon + " 05"}, {"cleartrips", "05 " + mon},
                {"kayak", mon + " 05"}, {"GoIbibo", "05 " + mon + "'" + yy}, {"ixigo", mon + " 05"},
                {"ixigo_1_way", "05 " + mon}, {"yatra_dot_com", "05 " + mon}, {"viaindia", mon + " 05, " + year},
                {"viaFlightAppAppendYear", mon + " 05"}, {"paytm_flight", "05 " + mon + " " + yy},
                {"AkbarTravels", "5th " + mon + "'" + yy}};
        for (String[] c : cases) {
            // The site name is the assertion message, so a failure names the site whose format
            // broke.
            assertEquals(c[0], expected, Utils.formatFlightDate(c[1], c[0]));
        }

        // A month already gone this year means next year.
        Calendar earlier = Calendar.getInstance();
        // Calendar.add wraps across the year, so in January this gives December of the previous
        // year.
        earlier.add(Calendar.MONTH, -1);
        int month = earlier.get(Calendar.MONTH) + 1;
        // For any month but January, the earlier month is lower than the current one, so the next
        // year is expected. In January the earlier month is 12, which is not below 1, so December
        // of the current year is expected, because it is still ahead.
        int expectedYear = month < now.get(Calendar.MONTH) + 1 ? year + 1 : year;
        String earlierMon = new SimpleDateFormat("MMM").format(earlier.getTime());
        assertEquals(String.format("%d-%02d-05", expectedYear, month), Utils.formatFlightDate("05 " + earlierMon, "MakeMyTrip"));
    }

    @Test
    public void formatFlightDateReadsEnglishDatesOnAGermanDeviceAndEveryDaySuffix() {
        Locale device = Locale.getDefault();
        // With a German default, a locale-bound parser would look for "Dez", not "Dec". The
        // finally block restores the device's locale so that later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            assertEquals(year + "-12-05", Utils.formatFlightDate("05 Dec", "MakeMyTrip"));
            String yy = String.format("%02d", year % 100);
            for (String day : new String[]{"1st", "2nd", "3rd", "4th", "22nd"}) {
                // Removing the non-digits from the suffixed day gives the day itself: "22nd"
                // becomes 22 and is expected as year-12-22.
                assertEquals(day, String.format("%d-12-%02d", year, Integer.parseInt(day.replaceAll("\\D", ""))),
                        Utils.formatFlightDate(day + " Dec'" + yy, "AkbarTravels"));
            }
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void processTravellersReadsEachSitesCounts() {
        // Each row is site, text, then the expected adults, children and infants. Texts that give
        // only a total, such as "3 travelers", count everyone as adults. An unknown site gives
        // null adults but still "0" for children and infants.
        Object[][] cases = {
                {"MakeMyTrip", "2 Travellers", "2", "0", "0"}, {"cheapFlights", "2 adults", "2", "0", "0"},
                {"cleartrips", "2 Adults, 1 Child, 1 Infant", "2", "1", "1"}, {"kayak", "3 travelers", "3", "0", "0"},
                {"GoIbibo", "2 Adults,1 Child", "2", "1", "0"}, {"yatra_dot_com", "1 Traveller", "1", "0", "0"},
                {"viaindia", "Travellers 2 Adults, 1 Child, 1 Infant", "2", "1", "1"},
                {"paytm_flight", "2 Adults, 1 Child, 1 Infant", "2", "1", "1"}, {"ixigo", "2 Travellers", "2", "0", "0"},
                {"AkbarTravels", "2 Adult(s)", "2", "0", "0"}, {"unknownSite", "2 Adults", null, "0", "0"}};
        for (Object[] c : cases) {
            // assertArrayEquals compares the returned array element by element against the three
            // expected values.
            assertArrayEquals((String) c[0], new Object[]{c[2], c[3], c[4]},
                    Utils.processTravellers((String) c[1], (String) c[0]));
        }
    }

    @Test
    public void isOneWayJourneyReadsEachSitesRoute() {
        // kayak's range uses an en dash. A single date or an "A to B" route means one way, and a
        // range or a route back to the start means a return. An unknown site always gives false
        // here.
        Object[][] cases = {
                {"MakeMyTrip", "New Delhi to Mumbai", true}, {"MakeMyTrip", "05 Dec - 10 Dec", false},
                {"cleartrips", "05 Dec - 10 Dec", false}, {"yatra_dot_com", "Fri, 05 Dec", true},
                {"GoIbibo", "05 Dec - 10 Dec", false}, {"cheapFlights", "ONE WAY, 1 traveller", true},
                {"cheapFlights", "ROUND TRIP, 1 traveller", false}, {"kayak", "Dec 05 \u2013 Dec 10", false},
                {"kayak", "Dec 05", true}, {"AkbarTravels", "DEL - BOM - DEL", false}, {"AkbarTravels", "DEL to BOM", true},
                {"unknownSite", "DEL to BOM", false}};
        for (Object[] c : cases) {
            assertEquals(c[0] + ": " + c[1], c[2], Utils.isOneWayJourney((String) c[0], (String) c[1]));
        }
    }

    @Test
    public void travellersDetailAndDurationTexts() {
        FlightData data = new FlightData();
        data.setAdults("2");
        data.setChildren("1");
        // An empty infants value is expected to appear as "0 Infant".
        data.setInfants("");
        assertEquals("2 Adults, 1 Child, 0 Infant", Utils.travellersDetail(data));
        // formatDuration takes minutes as text: 125 gives 2 hours 5 minutes. 120 gives "2h " with
        // a trailing space and no minutes part, 45 gives no hours part, and a negative value gives
        // "0m".
        assertEquals("2h 5m", Utils.formatDuration("125"));
        assertEquals("2h ", Utils.formatDuration("120"));
        assertEquals("45m", Utils.formatDuration("45"));
        assertEquals("0m", Utils.formatDuration("-5"));
    }
}
