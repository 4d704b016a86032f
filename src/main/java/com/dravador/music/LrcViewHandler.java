/*
 * Holds the lyrics view and receives its messages, but handleMessage does nothing with any of
 * them.
 */
package com.dravador.music;

import android.os.Handler;
import android.os.Message;

final class LrcViewHandler extends Handler
{
	private LrcRenderView2 view;

	LrcViewHandler(LrcRenderView2 view)
	{
		this.view = view;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg)
	{
	}
}
