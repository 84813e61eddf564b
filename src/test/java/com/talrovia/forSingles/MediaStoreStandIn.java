/*
 * An in-memory ContentProvider that answers media queries from a list of (_id, file path) rows.
 * add and insert append rows, query gives every row for the whole-table URI or the one row whose
 * id ends the URI, and delete and update change nothing. The URIs add returns are what tests hand
 * back as picked or captured pictures.
 */
package com.talrovia.forSingles;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * The device's media store for tests: picture rows (_id, _data), as the camera or the gallery
 * leave them. Register it with Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
 */
public class MediaStoreStandIn extends ContentProvider {

	/**
	 * Rows are never removed, so a row's id is always its list position plus one and stays unique.
	 */
	private final ArrayList<Object[]> rows = new ArrayList<Object[]>();

	/** Adds a picture file as the camera would and returns its address. */
	public Uri add(String path) {
		// The id is taken before the row goes in, and the URI is built from the size after: the
		// first add stores id 1 and returns the images URI ending in /1.
		rows.add(new Object[] { rows.size() + 1L, path });
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", MediaStore.Images.Media.DATA });
		for (Object[] row : rows) {
			// Projection, selection and sort order are ignored. Any URI other than the whole table
			// must end in a numeric id, or parseId throws.
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || ContentUris.parseId(uri) == (Long) row[0]) {
				cursor.addRow(row);
			}
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI is reported as PNG, whatever it points to.
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The URI given is ignored; only the DATA value is kept, as a new row.
		return add(values.getAsString(MediaStore.Images.Media.DATA));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
