/*
 * Polls on its own thread every 10 ms until the grid has laid out its first cell. It then sends
 * message 5 so MainHandler can select that cell.
 */
package com.selmetra.filmrecommend;

final class WaitForChildTask implements Runnable {
    
	final MainHandler handler;

	WaitForChildTask(MainHandler handler){
		this.handler = handler;	
	}
	@Override
    public final void run(){
    while (handler.activity.recommendGrid.getChildAt(0) == null) {
			try {
				Thread.sleep(10);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		
	}
    handler.activity.handler.sendEmptyMessage(5);
	}

	
}
