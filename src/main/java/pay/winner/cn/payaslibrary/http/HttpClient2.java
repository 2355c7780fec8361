package pay.winner.cn.payaslibrary.http;

/** The same client under the package the activities import; see net.HttpClient2. */
public class HttpClient2 extends pay.winner.cn.payaslibrary.net.HttpClient2 {
}
