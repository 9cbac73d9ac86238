package com.zalsatro.salarycalculation;

/**
 * Shows CalcVacation's results, or a saved vacation row, and saves them to history into the
 * vacation columns. It works as PiePolylineChartActivity does, whose amounts cover both kinds.
 */
public class CalcResultsVacation extends PiePolylineChartActivity {
}
