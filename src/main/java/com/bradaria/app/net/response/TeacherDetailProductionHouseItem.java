package com.bradaria.app.net.response;

/**
 * One work in a teacher's production house.
 */
public class TeacherDetailProductionHouseItem extends ProductionHouseItem {
}
