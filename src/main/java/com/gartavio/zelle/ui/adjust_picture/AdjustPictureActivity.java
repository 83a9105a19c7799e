/*
 * Shows the image from the intent's URI. On save, it copies the image's bytes into memory and into
 * a temporary file in app storage, then uploads the bytes. Only after the upload succeeds is the
 * temporary file renamed over the profile photo and its file URI saved in the session. A failed
 * upload deletes the temporary file.
 */
package com.gartavio.zelle.ui.adjust_picture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.service.repository.AccountRepository;
import com.zellepay.zelle.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

/**
 * Shows the chosen picture; using it makes it the profile photo, kept on the device and sent to
 * the backend, and answers RESULT_OK.
 */
public class AdjustPictureActivity extends ZelleBaseActivity {

    private static final String EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI";
    private static final String EXTRA_ENROLLMENT = "EXTRA_ENROLLMENT";

    @Inject
    AccountRepository accountRepository;

    /** @param enrollment the photo is chosen while enrolling rather than from the settings */
    public static Intent createIntent(Context context, Uri imageUri, boolean enrollment) {
        return new Intent(context, AdjustPictureActivity.class).putExtra(EXTRA_IMAGE_URI, imageUri).putExtra(EXTRA_ENROLLMENT, enrollment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_picture);
        getActivityComponent().inject(this);
        Uri image = getIntent().getParcelableExtra(EXTRA_IMAGE_URI);
        ((ImageView) findViewById(R.id.adjust_picture_image)).setImageURI(image);
        findViewById(R.id.adjust_picture_save).setOnClickListener(v -> save(image));
    }

    private void save(Uri image) {
        byte[] picture;
        // Writing to the .tmp file first means the stored photo is replaced only once the backend
        // has the new one; a failed copy or upload leaves the old photo in place.
        File photo = new File(getFilesDir(), "profile_photo.jpg");
        File pending = new File(getFilesDir(), "profile_photo.jpg.tmp");
        try (InputStream in = getContentResolver().openInputStream(image); OutputStream out = new FileOutputStream(pending)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8192-byte chunks until read reports no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            picture = bytes.toByteArray();
            out.write(picture);
        } catch (IOException e) {
            // A read or write failure shows the error and uploads nothing; the next save
            // overwrites any partial temporary file.
            showGenericError();
            return;
        }
        beginLoading();
        accountRepository.uploadPhoto(picture).subscribe(() -> {
            endLoading();
            // If the rename fails, the upload has still happened, but the session keeps its old
            // path.
            if (!pending.renameTo(photo)) {
                showGenericError();
                return;
            }
            session.setProfileImagePath(Uri.fromFile(photo).toString());
            setResult(RESULT_OK);
            finish();
        }, e -> {
            endLoading();
            pending.delete();
            showGenericError();
        });
    }
}
