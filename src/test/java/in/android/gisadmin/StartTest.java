package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends JobTest {

    @Test
    public void rightPasswordOpensTheDashboard() {
        logInAsPrincipal();
        System.out.println(phone.show());
        assertEquals(HomeActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("School Wall"));
    }
}
