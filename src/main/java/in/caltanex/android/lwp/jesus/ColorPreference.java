package in.caltanex.android.lwp.jesus;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Preference row that opens an AmbilWarna color picker seeded with the stored color, or black if
 * none. On OK it commits the picked ARGB int under its key; cancelling leaves the stored value
 * unchanged.
 */
public class ColorPreference extends DialogPreference implements
		AmbilWarnaDialog.OnAmbilWarnaListener {

	public ColorPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void showDialog(Bundle state) {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(getContext(),
				getSharedPreferences().getInt(getKey(), Color.BLACK), this);
		dialog.show();
	}

	@Override
	public void onCancel(AmbilWarnaDialog dialog) {
	}

	@Override
	public void onOk(AmbilWarnaDialog dialog, int color) {
		getSharedPreferences().edit().putInt(getKey(), color).commit();
	}

}
