/*
 * Checks that an AlbumEntity written to a Parcel and read back through CREATOR prints the same
 * toString and still has its selected flag set.
 */
package com.example.kstxservice.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumEntityTest {

    @Test
    public void photoPassedToAnotherScreenKeepsItsFieldsAndSelection() {
        AlbumEntity photo = new AlbumEntity("title", "http://image.service.example/abc", "2019-05-01", "2019-04-30", "42", "song.mp3", true);
        Parcel parcel = Parcel.obtain();
        photo.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it has to be rewound to 0 before
        // reading.
        parcel.setDataPosition(0);
        AlbumEntity copy = AlbumEntity.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // The comparison goes through toString, so only fields that toString includes are checked
        // here.
        assertEquals(photo.toString(), copy.toString());
        assertTrue(copy.isSelect());
    }
}
