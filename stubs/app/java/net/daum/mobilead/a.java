// Stands in for the Daum Ad@m SDK's ad listener.
package net.daum.mobilead;

public interface a {
	/** An ad was received. */
	void a();

	/** No ad was received. */
	void b();
}
