/*
 * Opens equipment management with no extras and checks the area list the platform host returns.
 * The equipment folder has two named areas; another folder answers with no data and shows the
 * no-data text. A row shown before is then rebound with an empty area name. row() lays the list
 * out before any row is read, so the rows exist.
 */
package patriarch.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import patriarch.R;
import patriarch.home.PlatformHost;
import patriarch.home.PlatformTest;
import patriarch.home.adapter.EquipmentManagerAdapter;
import patriarch.home.entity.AreaListModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Equipment management lists the school's activity areas from the platform.
 */
public class EquipmentManagerActivityTest extends PlatformTest {

    @Test
    public void areasAreListed() throws Exception {
        signedIn("equipment");
        // as the home tab's QR scanner opens it for menu 1 of a growing-book code (BindCardActivity;
        // its CameraX preview does not run under Robolectric)
        Intent next = new Intent(RuntimeEnvironment.getApplication(), EquipmentManagerActivity.class);
        EquipmentManagerActivity areas = Robolectric.buildActivity(EquipmentManagerActivity.class, next).setup().get();
        // The first load asks for page 1 with 20 areas per page.
        assertTrue(host.awaitRequest("/javaApi/activityArea/queryByCond", 10000).query.contains("page=1&pageSize=20"));
        PlatformHost.runFor(300);
        RecyclerView list = areas.findViewById(R.id.equipment_list);
        // The equipment folder holds two areas, so the no-data text stays hidden.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("沙水区", ((TextView) first.findViewById(R.id.tvResourcesName)).getText().toString());
        assertEquals(View.GONE, areas.findViewById(R.id.tvNoData).getVisibility());
    }

    @Test
    public void areaWithoutANameShowsNoneInARowShownBefore() throws Exception {
        signedIn("equipment");
        Intent next = new Intent(RuntimeEnvironment.getApplication(), EquipmentManagerActivity.class);
        EquipmentManagerActivity areas = Robolectric.buildActivity(EquipmentManagerActivity.class, next).setup().get();
        assertNotNull(host.awaitRequest("/javaApi/activityArea/queryByCond", 10000));
        PlatformHost.runFor(300);
        RecyclerView list = areas.findViewById(R.id.equipment_list);
        assertEquals("沙水区", ((TextView) row(list, 0).findViewById(R.id.tvResourcesName)).getText().toString());

        // the rows shown again, the first area without a name
        EquipmentManagerAdapter adapter = (EquipmentManagerAdapter) list.getAdapter();
        // setNewData rebinds row 0, which showed a name before; the empty areaName must replace
        // that text and not leave the old one in place.
        adapter.setNewData(new Gson().fromJson("[{\"areaName\":\"\",\"region\":0},{\"areaName\":\"建构区\",\"region\":0}]",
                new TypeToken<List<AreaListModel.DataBean>>() {
                }.getType()));
        assertEquals("", ((TextView) row(list, 0).findViewById(R.id.tvResourcesName)).getText().toString());
    }

    @Test
    public void schoolWithoutAreasShowsNoData() throws Exception {
        // a data folder without areas: the platform answers code 200 with no data
        signedIn("habit");
        Intent next = new Intent(RuntimeEnvironment.getApplication(), EquipmentManagerActivity.class);
        EquipmentManagerActivity areas = Robolectric.buildActivity(EquipmentManagerActivity.class, next).setup().get();
        assertNotNull(host.awaitRequest("/javaApi/activityArea/queryByCond", 10000));
        PlatformHost.runFor(300);
        // The habit folder is reused because it has no areas; its reply with no data turns the
        // no-data text on.
        assertEquals(View.VISIBLE, areas.findViewById(R.id.tvNoData).getVisibility());
    }
}
