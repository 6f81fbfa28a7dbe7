/*
 * Tests code in this package that follows library internals: a bounded queue, an audio speed
 * changer, a fallback model loader, ADTS and AVC parsing, certificate issuer lookup, an OkHttp
 * byte counter and coroutine helpers. Each case builds its input by hand and asserts on the
 * output. The tests share no state.
 */
package com.talnelin.boost

import androidx.core.util.Pools
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.util.pool.FactoryPools
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.extractor.DefaultExtractorInput
import com.google.android.exoplayer2.extractor.TrackOutput
import com.google.android.exoplayer2.upstream.DataReader
import com.google.android.exoplayer2.util.ParsableByteArray
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.security.KeyStore
import java.security.cert.X509Certificate
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.math.abs
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class LibraryFragmentsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun lockFreeQueueKeepsOrderUntilFullAndRefusesWhenClosed() {
        val queue = LockFreeQueue<Int>(8, false)
        // A queue of capacity 8 takes 6 items before it reports full.
        assertEquals(listOf(0, 0, 0, 0, 0, 0, 1), (1..7).map { queue.offer(it) })
        // offer answers 0 when it adds, 1 when the queue is full and 2 once it is closed; the
        // refused seventh item is not counted.
        assertEquals(6, queue.size)
        assertEquals(listOf(1, 2, 3, 4, 5, 6, null), (1..7).map { queue.poll() })
        assertTrue(queue.close())
        assertEquals(2, queue.offer(8))
    }

    @Test
    fun timeStretcherHalvesASineAtDoubleSpeed() {
        val frames = 44100
        // 245 Hz at 44100 Hz repeats every 180 frames.
        val sine = ShortArray(frames) { (1000 * sin(2 * Math.PI * it / 180)).toInt().toShort() }
        val stretcher = TimeStretcher(44100, 1, 2f, 1f, 44100)
        stretcher.inputBuffer = stretcher.ensureCapacity(stretcher.inputBuffer, 0, frames)
        sine.copyInto(stretcher.inputBuffer)
        stretcher.pendingFrames = frames
        stretcher.processInput()
        // lastPeriod is a multiple of the sine's 180-frame cycle, so the period search found the
        // tone.
        assertEquals(0, stretcher.lastPeriod % 180)
        // At speed 2, two input frames are consumed per output frame: if 44000 of the 44100 frames
        // were used, 22000 come out, and the rest stay in pendingFrames.
        assertEquals(frames - stretcher.pendingFrames, 2 * stretcher.outputFrames)
        // Still the same tone: the output repeats every 180 frames.
        assertTrue((0 until stretcher.outputFrames - 180).all { abs(stretcher.outputBuffer[it] - stretcher.outputBuffer[it + 180]) <= 2 })
    }

    /**
     * Fakes a loader that handles every model and answers on the calling thread, with the given
     * string or, when it is null, an IOException. Because it answers before loadData returns,
     * load() can read its result at once.
     */
    private class Loader(private val data: String?) : ModelLoader<String, String> {
        override fun handles(model: String) = true
        override fun buildLoadData(model: String, width: Int, height: Int, options: Options) =
            ModelLoader.LoadData(ObjectKey(model), object : DataFetcher<String> {
                override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in String>) {
                    if (data == null) callback.onLoadFailed(IOException("miss")) else callback.onDataReady(data)
                }
                override fun cleanup() {}
                override fun cancel() {}
                override fun getDataClass() = String::class.java
                override fun getDataSource() = DataSource.LOCAL
            })
    }

    /**
     * Runs a MultiModelLoader over the fakes and returns what reaches the callback: the data, or
     * the exception when all fail.
     */
    private fun load(vararg loaders: Loader): Any? {
        var result: Any? = null
        val pool: Pools.Pool<MutableList<Throwable>> = FactoryPools.threadSafeList()
        val loadData = MultiModelLoader(arrayListOf<ModelLoader<String, String>>(*loaders), pool)
            .buildLoadData("model", 1, 1, Options())!!
        loadData.fetcher.loadData(Priority.NORMAL, object : DataFetcher.DataCallback<String> {
            override fun onDataReady(data: String?) { result = data }
            override fun onLoadFailed(e: Exception) { result = e }
        })
        return result
    }

    @Test
    fun multiModelLoaderFallsBackToTheSecondLoaderAndReportsEveryFailure() {
        assertEquals("second", load(Loader(null), Loader("second")))
        // With both loaders failing, one GlideException is delivered, its message starting Fetch
        // failed.
        assertTrue((load(Loader(null), Loader(null)) as GlideException).message!!.startsWith("Fetch failed"))
    }

    /**
     * Each read copies at most length bytes from the current position and returns -1 at the end:
     * with 30 bytes left and length 4096, it copies 30.
     */
    private fun input(bytes: ByteArray): DefaultExtractorInput {
        var position = 0
        val reader = DataReader { buffer, offset, length ->
            if (position == bytes.size) -1 else minOf(length, bytes.size - position).also {
                bytes.copyInto(buffer, offset, position, position + it)
                position += it
            }
        }
        return DefaultExtractorInput(reader, 0, bytes.size.toLong())
    }

    @Test
    fun adtsSniffFindsFramesAfterAnId3Tag() {
        // An ID3v2 header gives its size in four syncsafe bytes, here 0,0,0,20, so 10 header bytes
        // and 20 body bytes put the first frame at 30.
        val id3 = byteArrayOf('I'.code.toByte(), 'D'.code.toByte(), '3'.code.toByte(), 4, 0, 0, 0, 0, 0, 20) + ByteArray(20)
        // The 13-bit frame length counts the header: for 100, byte 4 gets 100 shr 3 = 12, and byte
        // 5 gets 100 and 7 = 4 in its top three bits, with 0x1F below.
        val length = 100
        // AAC LC, 44100 Hz, stereo, no CRC: a 7-byte header and a zero payload.
        val frame = byteArrayOf(0xFF.toByte(), 0xF1.toByte(), 0x50, (0x80 or (length shr 11)).toByte(),
            (length shr 3).toByte(), ((length and 7) shl 5 or 0x1F).toByte(), 0xFC.toByte()) + ByteArray(length - 7)
        val extractor = MpegAudioExtractor()
        assertTrue(extractor.sniff(input(id3 + frame + frame + frame + frame + frame)))
        assertEquals(30L, extractor.firstFramePosition)
        assertFalse(MpegAudioExtractor().sniff(input(ByteArray(8300))))
    }

    /**
     * Records what the reader emits: the last format, all sample bytes joined, and the last
     * sample's size. The DataReader overload throws, so the reader must write through the
     * ParsableByteArray one.
     */
    private class Track : TrackOutput {
        var format: Format? = null
        val data = ByteArrayOutputStream()
        var sampleSize = -1
        override fun format(format: Format) { this.format = format }
        override fun sampleData(input: DataReader, length: Int, allowEndOfInput: Boolean, sampleDataPart: Int): Int =
            throw UnsupportedOperationException()
        override fun sampleData(data: ParsableByteArray, length: Int, sampleDataPart: Int) {
            val bytes = ByteArray(length)
            data.readBytes(bytes, 0, length)
            this.data.write(bytes)
        }
        override fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: TrackOutput.CryptoData?) {
            sampleSize = size
        }
    }

    @Test
    fun avcReaderTakesTheFormatFromAMadeSpsAndWritesStartCodes() {
        // Baseline profile, level 3.0, 320x240 (20x15 macroblocks), no VUI.
        val sps = byteArrayOf(0x67, 0x42, 0x00, 0x1E, 0xF4.toByte(), 0x0A, 0x0F, 0xC8.toByte())
        // A sequence header: packet type 0 and composition time 0, then a configuration record. It
        // holds profile 0x42, level 0x1E, 0xFF for four-byte NAL lengths, one SPS with a two-byte
        // length, and no PPS.
        val config = byteArrayOf(0, 0, 0, 0, 1, 0x42, 0x00, 0x1E, 0xFF.toByte(), 0xE1.toByte(), 0, sps.size.toByte()) + sps + byteArrayOf(0)
        val track = Track()
        val reader = AvcReader(track)
        assertFalse(reader.readSample(0, ParsableByteArray(config)))
        val format = track.format!!
        assertEquals(listOf("video/avc", "avc1.42001E", 320, 240), listOf(format.sampleMimeType, format.codecs, format.width, format.height))
        assertTrue(reader.readTagHeader(ParsableByteArray(byteArrayOf(0x17))))
        // Packet type 1 and composition time 0, then one NAL unit behind a four-byte length of 2;
        // the reader swaps the length for a 00 00 00 01 start code, 6 bytes in all.
        assertTrue(reader.readSample(1000, ParsableByteArray(byteArrayOf(1, 0, 0, 0, 0, 0, 0, 2, 0x65, 0x88.toByte()))))
        assertArrayEquals(byteArrayOf(0, 0, 0, 1, 0x65, 0x88.toByte()), track.data.toByteArray())
        assertEquals(6, track.sampleSize)
    }

    /**
     * Has the JDK's keytool make an EC key and self-signed certificate named CN=Same CA in a
     * PKCS12 file under the temporary folder, and loads it back. Output is merged and discarded;
     * exit code 0 is required.
     */
    private fun selfSigned(alias: String): X509Certificate {
        val store = File(tmp.root, "$alias.p12")
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(keytool, "-genkeypair", "-alias", alias, "-keyalg", "EC", "-dname", "CN=Same CA",
            "-keystore", store.path, "-storepass", "password", "-storetype", "PKCS12").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        assertEquals(0, process.waitFor())
        val keyStore = KeyStore.getInstance("PKCS12")
        store.inputStream().use { keyStore.load(it, "password".toCharArray()) }
        return keyStore.getCertificate(alias) as X509Certificate
    }

    @Test
    fun certificateIndexPicksTheIssuerWhoseSignatureVerifies() {
        // Same subject name, different keys: only the signature tells them apart.
        val first = selfSigned("first")
        val second = selfSigned("second")
        // Both certificates carry the same subject and issuer name, so only checking a candidate's
        // key against the signature can pick the right one. In the last case no candidate
        // verifies.
        val index = CertificateIssuerIndex(first, second)
        assertSame(first, index.findByIssuerAndSignature(first))
        assertSame(second, index.findByIssuerAndSignature(second))
        assertNull(CertificateIssuerIndex(first).findByIssuerAndSignature(second))
    }

    @Test
    fun trafficInterceptorKeepsTheBytesReadPerRequest() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("hello traffic"))
            server.start(InetAddress.getLoopbackAddress(), 0)
            val counts = HashMap<RequestKey, Long>()
            val client = OkHttpClient.Builder().addInterceptor(TrafficInterceptor(counts)).build()
            val url = server.url("/file")
            val body = client.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
            assertEquals("hello traffic", body)
            // One entry, keyed by method and full URL, holding the 13 bytes of hello traffic.
            assertEquals(mapOf(RequestKey("GET", url.toString()) to 13L), counts)
        }
    }

    @Test
    fun cancellableResumeReturnsAnEarlyResultAndResumesTheDelegateLater() {
        val delivered = mutableListOf<Result<Int>>()
        val delegate = Continuation<Int>(EmptyCoroutineContext) { delivered += it }
        val early = CancellableResume(delegate, EmptyCoroutineContext)
        // A resume before getResult is kept and returned by getResult, or its failure thrown, and
        // the delegate is not called.
        early.resumeWith(Result.success(5))
        assertEquals(5, early.getResult())
        val failed = CancellableResume(delegate, EmptyCoroutineContext)
        failed.resumeWith(Result.failure(IllegalStateException("boom")))
        assertEquals("boom", assertThrows(IllegalStateException::class.java) { failed.getResult() }.message)
        assertTrue(delivered.isEmpty())
        val late = CancellableResume(delegate, EmptyCoroutineContext)
        // getResult before any resume returns COROUTINE_SUSPENDED, and the later resume goes on to
        // the delegate.
        assertSame(COROUTINE_SUSPENDED, late.getResult())
        late.resumeWith(Result.success(7))
        assertEquals(listOf(Result.success(7)), delivered)
    }

    @Test
    fun threadLocalContextSetsTheValueOnlyWhileTheCoroutineRuns() {
        val local = ThreadLocal<String>()
        // runBlocking runs on the test thread, so the same thread local reads the value inside the
        // coroutine and null once it has ended.
        assertEquals("inside", runBlocking(ThreadLocalContext("inside", local)) { local.get() })
        assertNull(local.get())
    }

    @Test
    fun jobNodeDisposeClearsItsStateOrLeavesItsList() {
        val single = JobStateHolder(null)
        val node = object : JobNode<JobStateHolder>(single) {}
        // The node is its job's whole state, so disposing it sets the state to
        // ActivityUtils.emptyActive.
        single._state = node
        node.dispose()
        assertSame(ActivityUtils.emptyActive, single.currentState())
        val list = EmptyActiveJob()
        val listed = object : JobNode<JobStateHolder>(JobStateHolder(list)) {}
        // This job's state is a list holding the node, so dispose unlinks it and the list points
        // back at itself, empty.
        list.addLast(listed)
        listed.dispose()
        assertSame(list, list.next)
    }

    @Test
    fun missingFieldsExceptionNamesTheFields() {
        val e = MissingFieldsException(arrayListOf("id", "user.name"))
        assertEquals("Message missing required fields: id, user.name", e.message)
        assertEquals(e.message, e.toInvalidProtocolBuffer().message)
    }
}
