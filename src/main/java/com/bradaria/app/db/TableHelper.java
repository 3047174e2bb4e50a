/*
 * Defines the column names, CREATE TABLE statements and query projections for the contacts and
 * mail_send tables. The nested column classes are the single source of names, so the schema
 * strings and the projections use the same spellings.
 */
package com.bradaria.app.db;

import android.provider.BaseColumns;

public final class TableHelper {

    /**
     * _ID comes from BaseColumns and is declared here as a TEXT primary key, separate from the
     * INTEGER ID column, so each insert needs its own distinct _ID value.
     */
    public static final String CREATE_TABLE_CONTACTS = "CREATE TABLE " + Contacts.TABLE_NAME + " (" + Contacts._ID + " TEXT PRIMARY KEY,"
            + Contacts.ID + " INTEGER," + Contacts.name + " TEXT," + Contacts.department + " TEXT," + Contacts.businessTel + " TEXT,"
            + Contacts.floor + " TEXT," + Contacts.roomNumber + " TEXT," + Contacts.groupCornet + " TEXT," + Contacts.mobile + " TEXT,"
            + Contacts.appellation + " TEXT," + Contacts.type + " INTEGER," + Contacts.company + " TEXT" + ");";

    public static final String CREATE_TABLE_MAIL = "CREATE TABLE " + Mail.TABLE_NAME + " (" + Mail._ID + " TEXT PRIMARY KEY,"
            + Mail.receivers + " TEXT," + Mail.title + " TEXT," + Mail.date + " TEXT," + Mail.hasAttachments + " TEXT," + Mail.detail + " TEXT,"
            + Mail.attachments + " TEXT," + Mail.type + " INTEGER" + ");";

    /**
     * The projection leaves out _ID; cursor column indexes follow this array's order, so
     * reordering it changes which index each column has for callers.
     */
    public static String[] PROJECTION_CONTACTS = {

            Contacts.ID, Contacts.name, Contacts.department, Contacts.businessTel, Contacts.floor, Contacts.roomNumber, Contacts.groupCornet, Contacts.mobile, Contacts.appellation, Contacts.type,
            Contacts.company
    };

    /**
     * Also leaves out _ID, and lists columns in a different order than the CREATE statement, e.g.
     * detail comes before type here.
     */
    public static String[] PROJECTION_MAIL = {

            Mail.receivers, Mail.title, Mail.detail, Mail.type, Mail.hasAttachments, Mail.date, Mail.attachments
    };

    public static final class Contacts implements BaseColumns {

        public static final String TABLE_NAME = "contacts";

        public static final String ID = "ID";

        public static final String name = "name";

        public static final String department = "department";

        public static final String businessTel = "businessTel";

        public static final String floor = "floor";

        public static final String roomNumber = "roomNumber";

        public static final String groupCornet = "groupCornet";

        public static final String mobile = "mobile";

        public static final String appellation = "appellation";

        /**
         * Both tables have a column named "type", each declared INTEGER in its own CREATE
         * statement.
         */
        public static final String type = "type";

        public static final String company = "company";
    }

    public static final class Mail implements BaseColumns {
        public static final String TABLE_NAME = "mail_send";

        public static final String receivers = "receivers";

        public static final String title = "title";

        public static final String detail = "detail";

        public static final String type = "type";

        /**
         * The stored column name uses an underscore and differs from the field name.
         */
        public static final String hasAttachments = "has_attachments";

        public static final String date = "date";

        public static final String attachments = "attachments";
    }

}
