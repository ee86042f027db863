/*
 * Displays a PDF named by the product code and PDF id from the launching intent, and can record
 * how long it was viewed. doViewPdf opens a cached copy on external storage when one exists.
 * Otherwise it downloads the file, saving it to that cache path when storage is mounted or opening
 * the bytes in memory when not. Both paths end in showPdf, which opens a MuPDFCore and, if it has
 * pages, builds the reader view on the UI thread. A statistics packet, when the intent asks for
 * one, gets its start time in onResume and is sent with its end time in onStop.
 */
package com.wellebex.winner.info;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.artifex.mupdfdemo.Hit;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.info.PdfDownloadPacket;
import com.wellebex.winner.packet.web.statistics.StatisticsPacket;
import com.wellebex.winner.tools.FileUtils;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.gmubase.utils.LogUtils;

import java.io.File;

public class PDFViewActivity extends AbstractActivity {
	private MuPDFCore core;


	private MuPDFReaderView mDocView;
	private MuPDFPageAdapter mPageAdapter;


	private RelativeLayout mLayout;
	private String pdfnameid;
	private String fullcode;
	/**
	 * Sequence of the pending download; a reply with another sequence only closes the progress
	 * dialog.
	 */
	private int mDownloadPdfReqId = -1;
	/**
	 * Default download function number, replaced by the "pdf_function_id" extra when that extra is
	 * non-empty.
	 */
	private String pdf_dl_funcId = "20103005";
	/**
	 * Only PENDING and STARTED change the UI; FINISHED falls through updateUI with no effect.
	 */
	private enum DownloadStatus { PENDING, STARTED, FINISHED }
	private String name;
	private StatisticsPacket stsPacket;

	/**
	 * Returns null instead of throwing when MuPDF cannot open the file; callers treat null the
	 * same as a document with no pages.
	 */
	private MuPDFCore openFile(String path) {
		MuPDFCore imCore = null;
		try {
			imCore = new MuPDFCore(this, path);
		} catch (Exception e) {
			System.err.println(e);
		}
		return imCore;
	}

	private MuPDFCore openBuffer(byte buffer[]) {
		MuPDFCore imCore = null;
		try {
			imCore = new MuPDFCore(this, buffer, null);
		} catch (Exception e) {
			LogUtils.error(e);
		}
		return imCore;
	}

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {

		mLayout = new RelativeLayout(this);
		setContentView(mLayout);

		if (getIntent() != null) {
			pdfnameid = getIntent().getStringExtra("pdfnameid");
			fullcode = getIntent().getStringExtra("fullcode");
			String funcId = getIntent().getStringExtra("pdf_function_id");
			if (!TextUtils.isEmpty(funcId)) {
				pdf_dl_funcId = funcId;
			}
			name = getIntent().hasExtra("name") ? getIntent().getStringExtra("name") : (String) getCustomeTitle();
		}
		doViewPdf(pdfnameid, fullcode);

		// The statistics packet is created only when the caller passed a page id; its start and
		// end times are filled in later by onResume and onStop.
		if (getIntent().hasExtra("intent_sts_page_id")) {
			stsPacket = new StatisticsPacket();
			String openId = user.getString("hs_openid");
			stsPacket.setOpenId(openId);
			stsPacket.setDeviceId(DeviceHelper.getInstance().getDeviceInfo().getDeviceId());
			stsPacket.setContentId(pdfnameid);
			if (!TextUtils.isEmpty(fullcode)) {
				stsPacket.setProdCode(fullcode);
			}
			stsPacket.setPageId(getIntent().getStringExtra("intent_sts_page_id"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (stsPacket != null) {
			stsPacket.setStartTime(System.currentTimeMillis());
		}
	}

	private void doViewPdf(String pdfId, String fullCode) {
		// Both ids go into the cache file name and the download request, so if either one is empty
		// the method stops here with a toast.
		if (TextUtils.isEmpty(fullCode) || TextUtils.isEmpty(pdfId)) {
			WinnerUtils.showToast("pdf文件不存在");
			return;
		}
		boolean hasSdcard = FileUtils.isSdCardMounted();
		File pdfFile = null;
		// For example, fullCode "AB" and pdfId "7" give "hswinner_AB_7.pdf" in the "winner" folder
		// of external storage.
		String pdfFilename = "hswinner_" + fullCode + "_" + pdfId + ".pdf";
		if (hasSdcard) {
			StringBuffer sbIcon = new StringBuffer();
			sbIcon.append(Environment.getExternalStorageDirectory());
			sbIcon.append(File.separator).append("winner").append(File.separator);
			sbIcon.append(pdfFilename);
			File outputFile = new File(sbIcon.toString());

			// A cached file is opened directly and is never downloaded again.
			if (outputFile.exists()) {
				showPdf(outputFile);
			} else {
				pdfFile = outputFile;
				startDownload(fullCode, pdfId, pdfFile);
			}
		} else { // 如果没有SD卡
			startDownload(fullCode, pdfId, null);
		}
	}

	private void startDownload(String fullCode, String pdfId, File file) {
		onPdfDownloadStatus(DownloadStatus.STARTED);
		downloadPdf(fullCode, pdfId, file);
	}

	private void showPdf(File file) {
		if (file != null && file.exists()) {
			// The path is parsed as a Uri and its encoded path is decoded, so any percent-escapes
			// become plain characters before MuPDF opens the file.
			core = openFile(Uri.decode(Uri.parse(file.getPath()).getEncodedPath()));

			mPageAdapter = null;
			// A core that failed to open or has no pages leaves the screen empty, with no message
			// shown.
			if (core == null || core.countPages() == 0) {
			} else {
				inflatePdfView(this);
			}
		}
	}

	private void showPdf(byte[] pdfBuff) {
		if (pdfBuff != null && pdfBuff.length > 0) {
			core = openBuffer(pdfBuff);

			mPageAdapter = null;
			if (core == null || core.countPages() == 0) {
			} else {
				inflatePdfView(this);
			}
		}
	}

	private void inflatePdfView(final Activity activity) {
		// Callers may be on a network callback thread, so view work is posted to the UI thread.
		// The reader view is created and added once; later calls only swap in a new adapter for
		// the current core.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				mPageAdapter = new MuPDFPageAdapter(activity, core);// 获取适配器
				if (mDocView == null) {
					// Each page change shows a "page n of total" toast with n one-based, so index
					// 0 shows as page 1.
					mDocView = new MuPDFReaderView(activity){
						@Override
						protected void onMoveToChild(int pageNumber) {
							if (core != null){
								updatePageTip(pageNumber);
								super.onMoveToChild(pageNumber);
							}
						}
						@Override
						protected void onTapMainDocArea() {
						}
						@Override
						protected void onDocMotion() {
						}
						@Override
						protected void onHit(Hit item) {
						}
					};
					mDocView.setHorizontal_scrolling(false);
					updatePageTip(mDocView.getDisplayedViewIndex());
					mLayout.addView(mDocView);
				}
				mDocView.setAdapter(mPageAdapter);
				mPageAdapter.notifyDataSetChanged();
			}
		});
	}

	private void updatePageTip(final int pageNumber) {
		if (core != null){
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(PDFViewActivity.this,String.format("第%d页，共 %d页", 
							pageNumber + 1,
							core.countPages()), Toast.LENGTH_SHORT).show();
				}
			});
		}
	};

	private void downloadPdf(final String fullCode, final String pdfId, final File file) {

		PdfDownloadPacket pdfPacket = new PdfDownloadPacket();
		pdfPacket.setFuncId(pdf_dl_funcId);
		pdfPacket.setFullCode(fullCode);
		pdfPacket.setPdfId(pdfId);
		mDownloadPdfReqId = ConnectionManager2.getInstance().sendPacket(pdfPacket,
				new ResponseListener() {
					@Override
					public void onHttpResponse(HttpResponse2 response) {

						// FINISHED changes nothing. Every branch below then posts PENDING to
						// dismiss the progress dialog, including the stale-reply and empty-body
						// cases.
						onPdfDownloadStatus(DownloadStatus.FINISHED);
						
						if (mDownloadPdfReqId != response.getSequence()) {
							onPdfDownloadStatus(DownloadStatus.PENDING);
						} else {
							if (response.getBody() != null) {
								if (file != null) {
									// Only the parent folder's name and the file's name are passed
									// to writeBytes, and the PDF is shown only if the write
									// reports success.
									boolean result = FileUtils.writeBytes(response.getBody(), file.getParentFile().getName(), file.getName());
									onPdfDownloadStatus(DownloadStatus.PENDING);
									if (result) {
										showPdf(file);
									}
								} else {
									onPdfDownloadStatus(DownloadStatus.PENDING);
									// Without external storage the downloaded body is opened from
									// memory and is not kept.
									showPdf(response.getBody());
								}
							} else {
								onPdfDownloadStatus(DownloadStatus.PENDING);
							}
						}
					}
				});
	}
	
	private void onPdfDownloadStatus(final DownloadStatus completed) {
		// updateUI shows and dismisses dialogs, so it is always posted to the UI thread, whichever
		// thread reports the status.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateUI(completed);
			}
		});	  
	}
	
	private void updateUI(DownloadStatus completed) {
	    switch (completed) {
	      case PENDING:
	    	  dismissProgressDialog();
	        break;
	      case STARTED:
	    	  showProgressDialog("正在下载文件，请稍候...");
	        break;
	      default:
	        break;
	    }
	}
	
	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		if (core != null)
			core.onDestroy();
		core = null;
		// The download sequence is reset to its initial -1 after the core is released, so a late
		// reply no longer matches the request that was pending.
		mDownloadPdfReqId = -1;
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		if (core != null)
			core.startAlerts();
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (core != null)
			core.stopAlerts();
		super.onStop();

		// A statistics packet is sent on every stop. Because each onResume resets the start time,
		// each visible stretch is reported separately.
		if (stsPacket != null) {
			stsPacket.setEndTime(System.currentTimeMillis());
			ConnectionManager2.getInstance().sendPacket(stsPacket, null);
		}
	}
	
	@Override
	public CharSequence getCustomeTitle() {
		return name;
	}
}
