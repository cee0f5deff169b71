package com.fenvevo.rtg2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvevo.rtg2.activity.MainActivity;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The report and graph forms, the report, the graph and the date picker. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	static final LocalDate TODAY = LocalDate.now();

	@Rule
	public Fleet fleet = new Fleet();

	@Before
	public void signIn() {
		fleet.signIn();
	}

	private static String form(LocalDate day) {
		return day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth();
	}

	/** Taps a date field and sets the platform date picker that it opens. */
	private static void pickDate(Activity activity, int field, LocalDate day) {
		activity.findViewById(field).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	private static String[] items(Spinner spinner) {
		String[] items = new String[spinner.getAdapter().getCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = spinner.getAdapter().getItem(i).toString();
		}
		return items;
	}

	private static void waitForItems(Activity activity, int spinner, int count) throws InterruptedException {
		Spinner s = (Spinner) activity.findViewById(spinner);
		Fleet.waitFor(() -> s.getAdapter() != null && s.getAdapter().getCount() == count);
	}

	@Test
	public void reportsFormListsTypesAndVehiclesChecksDatesAndOpensTheReport() throws Exception {
		ReportsActivity form = Robolectric.buildActivity(ReportsActivity.class).setup().get();
		waitForItems(form, R.id.spReport, 5);
		waitForItems(form, R.id.spReportVehicle, 5);
		assertEquals("[Tracking Report, Engine Report, AC Report, Temperature Report, Temperature Report2]",
				java.util.Arrays.toString(items((Spinner) form.findViewById(R.id.spReport))));
		View generate = form.findViewById(R.id.btnGenerateReport);

		pickDate(form, R.id.edtReportStartDate, TODAY.minusDays(11));
		generate.performClick();
		assertEquals("Please enter start date and end date", ShadowToast.getTextOfLatestToast());

		pickDate(form, R.id.edtReportEndDate, TODAY);
		generate.performClick();
		assertEquals("Date difference should not be more than 10 days", ShadowToast.getTextOfLatestToast());

		pickDate(form, R.id.edtReportStartDate, TODAY.plusDays(1));
		generate.performClick();
		assertEquals("Start date should be less than end date", ShadowToast.getTextOfLatestToast());

		pickDate(form, R.id.edtReportStartDate, TODAY.minusDays(10));
		((Spinner) form.findViewById(R.id.spReportVehicle)).setSelection(1);
		generate.performClick();
		Intent report = Fleet.nextStarted();
		assertEquals(ShowReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("Tracking Report", report.getStringExtra("type"));
		assertEquals("MH14TR5678", report.getStringExtra("vehno"));
		assertEquals(form(TODAY.minusDays(10)) + " 00:00", report.getStringExtra("StartDate"));
		assertEquals(form(TODAY) + " 23:59", report.getStringExtra("EndDate"));
	}

	@Test
	public void formsAskForAVehicleWhenNoneCouldBeLoaded() throws Exception {
		Fleet.signedIn("URL", Fleet.closedUrl());
		ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
		GraphActivity graphs = Robolectric.buildActivity(GraphActivity.class).setup().get();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_reports));
		Fleet.awaitBackground();
		shadowOf(Looper.getMainLooper()).idle();

		pickDate(reports, R.id.edtReportStartDate, TODAY.minusDays(1));
		pickDate(reports, R.id.edtReportEndDate, TODAY);
		reports.findViewById(R.id.btnGenerateReport).performClick();
		assertEquals("Please select vehicle", ShadowToast.getTextOfLatestToast());
		pickDate(graphs, R.id.edtGraphStartDate, TODAY.minusDays(1));
		pickDate(graphs, R.id.edtGraphEndDate, TODAY);
		graphs.findViewById(R.id.btnGenerateGraph).performClick();
		assertEquals("Please select graph type and vehicle", ShadowToast.getTextOfLatestToast());
		pickDateTime(main, R.id.edtReportStartDate, TODAY.minusDays(1), 6, 30);
		pickDateTime(main, R.id.edtReportEndDate, TODAY, 18, 5);
		main.findViewById(R.id.btnGenerateReport).performClick();
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("Please select vehicle", ShadowToast.getTextOfLatestToast());
	}

	/** Picks a date and then a time in the reports tab's datetimepicker dialogs. */
	private static void pickDateTime(MainActivity main, int field, LocalDate day, int hour, int minute) {
		FragmentManager fm = main.getSupportFragmentManager();
		main.findViewById(field).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		com.fourmob.datetimepicker.date.DatePickerDialog date = (com.fourmob.datetimepicker.date.DatePickerDialog) fm
				.findFragmentByTag("datepicker");
		date.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		date.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View time = fm.findFragmentByTag("timepicker").getView();
		((RadialPickerLayout) time.findViewById(com.fourmob.datetimepicker.R.id.time_picker)).setTime(hour, minute);
		time.findViewById(com.fourmob.datetimepicker.R.id.done_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void reportsTabFillsDatesFromTheDateThenTimeDialogs() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_reports));
		shadowOf(Looper.getMainLooper()).idle();
		waitForItems(main, R.id.spReport, 5);
		waitForItems(main, R.id.spReportVehicle, 5);
		View generate = main.findViewById(R.id.btnGenerateReport);
		generate.performClick();
		assertEquals("Please enter start date and end date", ShadowToast.getTextOfLatestToast());

		LocalDate start = TODAY.minusDays(2);
		pickDateTime(main, R.id.edtReportStartDate, start, 6, 30);
		pickDateTime(main, R.id.edtReportEndDate, TODAY, 18, 5);
		assertEquals(start.getDayOfMonth() + "-" + start.getMonthValue() + "-" + start.getYear() + " 6:30",
				((TextView) main.findViewById(R.id.edtReportStartDate)).getText().toString());
		((Spinner) main.findViewById(R.id.spReport)).setSelection(1);
		generate.performClick();
		Intent report = Fleet.nextStarted();
		assertEquals("Engine Report", report.getStringExtra("type"));
		assertEquals(start.getYear() + "/" + start.getMonthValue() + "/" + start.getDayOfMonth() + " 6:30",
				report.getStringExtra("StartDate"));
		assertEquals(TODAY.getYear() + "/" + TODAY.getMonthValue() + "/" + TODAY.getDayOfMonth() + " 18:5",
				report.getStringExtra("EndDate"));
	}

	private static ShowReportActivity report(String type, String regno, LocalDate from) {
		return report(type, regno, from, TODAY);
	}

	private static ShowReportActivity report(String type, String regno, LocalDate from, LocalDate to) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowReportActivity.class)
				.putExtra("type", type).putExtra("vehno", regno).putExtra("StartDate", form(from) + " 00:00")
				.putExtra("EndDate", form(to) + " 23:59");
		return Robolectric.buildActivity(ShowReportActivity.class, intent).setup().get();
	}

	private static ListView rows(ShowReportActivity activity) throws InterruptedException {
		ListView lv = (ListView) activity.findViewById(R.id.reportList);
		Fleet.waitFor(() -> lv.getAdapter() != null);
		return lv;
	}

	private static String cell(ListView lv, int row, int id) {
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	private static String header(ShowReportActivity activity) {
		return ((TextView) activity.findViewById(R.id.title3)).getText().toString();
	}

	@Test
	public void trackingReportListsTheFixesAndTheTotalDistance() throws Exception {
		ShowReportActivity activity = report("Tracking Report", "MH12AB1234", TODAY.minusDays(3));
		ListView lv = rows(activity);
		assertEquals(10, lv.getAdapter().getCount());
		assertEquals("Shivaji Nagar, Pune", cell(lv, 0, R.id.txtReport3));
		assertEquals("Speed : 42", cell(lv, 1, R.id.txtReport2));
		assertEquals("Distance : 4", cell(lv, 1, R.id.txtReportDistVal));
		assertTrue(header(activity), header(activity).endsWith("\n24 KM"));
	}

	@Test
	public void engineAndAcReportsListTheRunsAndTheirTotals() throws Exception {
		ListView engine = rows(report("Engine Report", "MH12AB1234", TODAY.minusDays(3)));
		assertEquals(6, engine.getAdapter().getCount());
		assertEquals("Status : ON", cell(engine, 1, R.id.txtEngineReport4));
		assertEquals("Duration : 02:00", cell(engine, 1, R.id.txtEngineReport3));
		ShowReportActivity ac = report("AC Report", "MH04BS2468", TODAY.minusDays(3));
		ListView acRows = rows(ac);
		assertEquals(6, acRows.getAdapter().getCount());
		assertTrue(header(ac), header(ac).endsWith("\n43:37\n04:40"));
	}

	@Test
	public void temperatureReportsShowEachSensorWithNaOutOfRange() throws Exception {
		ListView first = rows(report("Temperature Report", "MH14TR5678", TODAY.minusDays(3)));
		assertEquals("Temperature : -20.0", cell(first, 2, R.id.txtReport2));
		ListView second = rows(report("Temperature Report2", "MH14TR5678", TODAY.minusDays(3)));
		assertEquals(9, second.getAdapter().getCount());
		assertEquals("Temperature :  NA", cell(second, 2, R.id.txtReport2));
		assertEquals("Temperature : -21.0", cell(second, 1, R.id.txtReport2));
	}

	@Test
	public void reportWithoutDataOrOfUnknownTypeCloses() throws Exception {
		ShowReportActivity empty = report("Engine Report", "MH12AB1234", TODAY.minusYears(5),
				TODAY.minusYears(5).plusDays(3));
		Fleet.waitFor(empty::isFinishing);
		assertEquals("No Report found for this vehicle", ShadowToast.getTextOfLatestToast());
		ShowReportActivity tracking = report("Tracking Report", "MH01BK4321", TODAY.plusDays(1));
		Fleet.waitFor(tracking::isFinishing);
		ShowReportActivity unknown = report("Speed Report", "MH12AB1234", TODAY.minusDays(3));
		assertTrue(unknown.isFinishing());
		Fleet.signedIn("URL", Fleet.closedUrl());
		ShowReportActivity unreachable = report("Tracking Report", "MH12AB1234", TODAY.minusDays(3));
		Fleet.waitFor(unreachable::isFinishing);
	}

	@Test
	public void graphFormChecksTheDateAndOpensTheGraph() throws Exception {
		GraphActivity form = Robolectric.buildActivity(GraphActivity.class).setup().get();
		waitForItems(form, R.id.spGraph, 2);
		waitForItems(form, R.id.spVehicle, 5);
		assertEquals("Temperature Graph2", items((Spinner) form.findViewById(R.id.spGraph))[1]);
		pickDate(form, R.id.edtGraphStartDate, TODAY.minusDays(2));
		form.findViewById(R.id.btnGenerateGraph).performClick();
		assertEquals("Please enter start date and end date", ShadowToast.getTextOfLatestToast());
		pickDate(form, R.id.edtGraphEndDate, TODAY);
		((Spinner) form.findViewById(R.id.spFrequency)).setSelection(2);
		form.findViewById(R.id.btnGenerateGraph).performClick();
		Intent graph = Fleet.nextStarted();
		assertEquals(ShowGraphActivity.class.getName(), graph.getComponent().getClassName());
		assertEquals("Temperature Graph", graph.getStringExtra("type"));
		assertEquals("MH12AB1234", graph.getStringExtra("vehno"));
		assertEquals(form(TODAY.minusDays(2)) + " 00:00", graph.getStringExtra("StartDate"));
		assertEquals(form(TODAY) + " 23:59", graph.getStringExtra("EndDate"));
		assertEquals("30 min", graph.getStringExtra("Frequency"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void graphDrawsTheTemperaturesAsALine() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowGraphActivity.class)
				.putExtra("type", "Temperature Graph").putExtra("vehno", "MH12AB1234")
				.putExtra("StartDate", form(TODAY.minusDays(3)) + " 00:00").putExtra("EndDate", form(TODAY) + " 23:59");
		ShowGraphActivity activity = Robolectric.buildActivity(ShowGraphActivity.class, intent).setup().get();
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.layout);
		Fleet.waitFor(() -> layout.getChildCount() == 1);
		View graph = layout.getChildAt(0);
		graph.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		graph.layout(0, 0, 400, 300);
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		graph.draw(new Canvas(bitmap));
		int line = 0;
		for (int x = 0; x < 400; x++) {
			for (int y = 0; y < 300; y++) {
				line += bitmap.getPixel(x, y) == 0xFF4FC3F7 ? 1 : 0;
			}
		}
		assertTrue("line pixels: " + line, line > 20);

		intent.putExtra("StartDate", form(TODAY.minusYears(5)) + " 00:00").putExtra("EndDate",
				form(TODAY.minusYears(5).plusDays(3)) + " 23:59");
		ShowGraphActivity empty = Robolectric.buildActivity(ShowGraphActivity.class, intent).setup().get();
		Fleet.waitFor(empty::isFinishing);
		assertEquals("No Report found for this vehicle", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) empty.findViewById(R.id.layout)).getChildCount());
	}

	@Test
	public void datePickerFragmentOpensOnToday() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		DatePickerFragment fragment = new DatePickerFragment();
		fragment.show(host.getSupportFragmentManager(), "date");
		shadowOf(Looper.getMainLooper()).idle();
		DatePicker picker = ((DatePickerDialog) fragment.getDialog()).getDatePicker();
		assertEquals(TODAY.getYear(), picker.getYear());
		assertEquals(TODAY.getMonthValue() - 1, picker.getMonth());
		assertEquals(TODAY.getDayOfMonth(), picker.getDayOfMonth());
	}
}
