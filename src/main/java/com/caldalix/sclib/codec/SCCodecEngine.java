package com.caldalix.sclib.codec;

import app.ui.AppUtils;
import app.ui.Log2;
import app.ui.LogFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Encodes and decodes messages by calling per-id methods found by name through reflection; setters
 * only take effect until the first encode or decode call sets 'configured'.
 */
public class SCCodecEngine extends CodecBase {

	public static Log2 logger=LogFactory.getLogger(SCCodecEngine.class.getName());
	// field id of the message chaining element
	public static final int SCChainingFid = 2722;
	
	/**
		Static operation: prepares the
		codec engine before first use.
	*/
	public static void WarmUp() {
		RecordCodec.WarmUp();
	}
  
	/**
		Sets the range of message ids whose
		encoders/decoders are cached. Must be
		called before encoding or decoding
		begins. Default is range [0, 30000].
	*/
	public boolean setCacheRange(int start, int end) {
		// An empty string means success; any text stored here makes the method log it and return
		// false.
		String err = "";
		if(this.configured)
			err = "configuration frozen";
		else {
			if(this.encoders != null)
				this.encoders.clear();
			if(this.decoders != null)
				this.decoders.clear();
			// The old caches are dropped even when the new range is rejected, so a bad range
			// leaves both maps null.
			this.encoders = null;
			this.decoders = null;
			if(start > end || start < 0 || end < 0) {
				err = "bad configuration parameters";
				// A range of -1..-1 stops any id from matching the cache, since all ids checked
				// against it are compared with both bounds.
				this.cacheStart = -1;
				this.cacheEnd = -1;
			} else {
				this.encoders = new HashMap();
				this.decoders = new HashMap();
				this.cacheStart = start;
				this.cacheEnd = end;
			}
		}
		if(err.length() > 0)
			logger.error("Cannot set cache range"+err);
		
		if(err.length() > 0)
			return false;
		return true;
	}

	/**
		Turns on the APS codec.
	
		This command must be passed before encoding
		or decoding begins.
	*/
	public boolean setAps() {
		boolean status = true;
		if(this.configured) {
			logger.error("Cannot set APS codec: configuration frozen");
			status = false;
		} else 
			this.applicationType = FrameType.APS;
		return status;
	}
	
	/**
		Turns on the access point protocol.
		Off by default. This command
		must be passed before encoding
		or decoding begins.
	*/
	public boolean setAccessPointProtocol() {
		boolean status = true;
		if(this.configured) {
			logger.error("Cannot set access point protocol: configuration frozen");
			status = false;
		} else
			this.isAccessPointProtocol = true;
		return status;
	}

	/**
		If engine cannot find the encoder or
		decoder for the exact message specified,
		it also searches for the opposite
		request/response method of the same id.
	*/
	public boolean setDeepLookup() {
		boolean status = true;
		if(this.configured) {
			logger.error("Cannot set deep lookup (configuration frozen)");
			status = false;
		} else
			this.deepLookup = true;
		return status;
	}

	/**
		Sets chaining handling on or off for
		a message identifier. Must be called
		before encoding or decoding begins.
	*/
	public boolean setChainingForMessage(boolean OnOff, int id) {
		String err = "";
		if(this.configured)
			err = "configuration frozen";
		else if(id >= 0 && id < this.msgChainingSize) {
			if(this.msgChaining == null)
				this.msgChaining = new byte[this.msgChainingSize];
			// 2 means on and 1 means off; 0, the array's default, means unset and reads as off in
			// isChainingHandled.
			this.msgChaining[id] = ( OnOff ? (byte)2 : (byte)1);
		} else
			err = "invalid message id";

		if(!err.isEmpty())
			logger.error("Cannot turn chaining "+( OnOff ? "on" : "off")+"for message ("+id+")" + err);
		
		return (err.isEmpty() ? true : false);
	}

	public boolean isAps() {
		return(this.applicationType.equals( FrameType.APS ));
	}

	public boolean isChainingHandled(int id) {
		
		boolean chaining=false;
		
		// Ids without a per-message setting fall back to CodecBase.IsChaining.
		if(this.msgChaining == null || id < 0 || id >= this.msgChainingSize) {
			chaining=CodecBase.IsChaining(id);
		}
		else {
			switch(this.msgChaining[id]) {
				case 1: chaining=false;break;
				case 2: chaining=true;break;
				case 0: default: chaining=false;break;
			}
		}

		return chaining;
	}

	public HashMap getPendingContainers() {
		return pendingContainers;
	}

	public void setPendingContainers(HashMap con) {
		pendingContainers = con;
	}
	
	
	// Constructor
	public SCCodecEngine() {
		// Entire cache
		this.cacheStart = 0;
		this.cacheEnd = 30000;
		this.encoders = new HashMap();
		this.decoders = new HashMap();
		this.configured = false;
		// default is a normal codec, not APS
		this.applicationType = FrameType.APC;
		// default is not an access point
		this.isAccessPointProtocol = false;
		// default is static lookup
		this.deepLookup = false;
		// chaining can be set for every id the 2-byte message header carries (0..62499)
		this.msgChainingSize = 62500;
	};

	private int cacheStart;
	private int cacheEnd;
	private HashMap encoders;
	private HashMap decoders;
	private boolean configured;
	private FrameType applicationType;
	private boolean isAccessPointProtocol;
	private boolean deepLookup;
	private byte [] msgChaining;
	
	private int msgChainingSize;


	// encode/decode call to initialize context
	private void initContext(
			FrameContext context,
			int id,
			ArrayList elementArray,				// passed to context::field array
			boolean isDecoding,
			int index,
			int number) {
		
		// allocate memory from buffer pool
		context.buffer = ValueBuffer.acquire();
		// Header and footer come from a pooled ValueBuffer and must be returned through
		// freeContext on every path.
		context.header = context.buffer.allocate(7002);
		context.footer = context.buffer.allocate(7002);
		// initialize context variables
		if(number == 0) {
			context.fieldList = elementArray;
			context.valueList = null;
		} else {
			context.valueList = new ArrayList();
			context.fieldList = context.valueList;
			int end = index + number;
			if (end > elementArray.size())
				end = elementArray.size();
			for(int ii = index; ii < end; ++ii)
				context.valueList.add(elementArray.get(ii));
		}
		context.frameBytes = null;
		context.frameLength = 0;
		context.fieldBuffer = null;
		context.tempRecord = null;
		context.text = "";
		context.count = -1;
		context.endOffset = 0;
		// The index starts at the full caller list size even when only a slice is copied.
		context.index = elementArray.size();
		context.messageLength = 0;
		context.messageId = id;
		// configuration
		context.isDecoding = isDecoding;
		context.isAccessPointProtocol = this.isAccessPointProtocol;
	}

	private void freeContext( FrameContext context ) {
		// release memory to buffer pool
		context.buffer.recycle( context.header );
		context.buffer.recycle( context.footer );
		ValueBuffer.release(context.buffer);
		context.buffer = null;
		if(context.tempRecord != null)
			context.tempRecord.clear();
	}



	/**
	 * Looks up "_EncodeRequest<id>" for APC and "_EncodeResponse<id>" otherwise; with deep lookup
	 * the other name is tried as well. Returns null when neither exists.
	 */
	private Method EncoderForMessage(FrameType type, int id) {
		Method method = null;
		
		Class parameterTypes[] = {FrameContext.class};
		
		String methodName;
		if(type == FrameType.APC)
			methodName = new StringBuilder("_EncodeRequest").append(id).toString();
		else
			methodName = new StringBuilder("_EncodeResponse").append(id).toString();
		
		try {
			method = this.getClass().getMethod(methodName, parameterTypes);
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
			if(!this.deepLookup)
				logger.warn(new StringBuilder(" no encoder ").append(methodName).append(" found.").toString());
			else {
				// try the opposite method name
				try { 
					if(type == FrameType.APC)
						methodName = new StringBuilder("_EncodeResponse").append(id).toString();
					else 
						methodName = new StringBuilder("_EncodeRequest").append(id).toString();
					
					method = this.getClass().getMethod(methodName, parameterTypes);
				} catch (SecurityException ee) {
				} catch (NoSuchMethodException ee) {
					logger.warn(new StringBuilder(" no encoder ").append(methodName).append(" found.").toString());
				}
			}
		}
		
		return method;
	}
	

	/**
	 * The naming is mirrored from encoding: APC decodes responses and other types decode requests.
	 */
	private Method DecoderForMessage( FrameType type, int id) {
		Method method = null;
		
		Class parameterTypes[] = {FrameContext.class};
		
		String methodName;
		if(type == FrameType.APC)
			methodName = new StringBuilder("_DecodeResponse").append(id).toString();
		else
			methodName = new StringBuilder("_DecodeRequest").append(id).toString();
		
		try {
			method = this.getClass().getMethod(methodName, parameterTypes);
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
			if(!this.deepLookup)
				logger.warn(new StringBuilder(" no decoder ").append(methodName).append(" found.").toString());
			else {
				// try the opposite method name
				try { 
					if(type == FrameType.APC)
						methodName = new StringBuilder("_DecodeRequest").append(id).toString();
					else 
						methodName = new StringBuilder("_DecodeResponse").append(id).toString();
					
					method = this.getClass().getMethod(methodName, parameterTypes);
				} catch (SecurityException ee) {
				} catch (NoSuchMethodException ee) {
					logger.warn(new StringBuilder(" no decoder ").append(methodName).append(" found.").toString());
				}
			}
		}
		return method;
	}

	/*
		Encodes a single message. The
		first parameter is the message
		number, the second the caller's
		array of containers. The message
		is written into 'data' at 'offset'.
		Function returns number of
		encoded bytes in caller's buffer.
	*/
	public int encode(int id, ArrayList containers, byte[] data, int offset) throws Exception {
		// encodes all containers
		return encode(id, containers, data, offset, 0,0);
	}
	 
	public int encode(int id, ArrayList containers, byte[] data, int offset, int index, int number) throws Exception {
		int bytes = 0;
		String err = "";
		FrameContext context = new FrameContext();
		Exception se = null;
		// configuration frozen
		this.configured = true;
		// initialize context
		initContext(context, id, containers, false, index, number);
		
		// We save 2 bytes for the id and 2 for the length
		context.frameBytes = data;
		// The body is written 4 bytes past offset, which leaves room for the 2-byte id and the
		// 2-byte length written last.
		context.frameLength = offset + 4;
		// verify input
		if(data == null)
			err = "nil buffer pointer";
		else if(containers.size() == 0)
			err = "no record";
		if(err.length() == 0) {
			Method method = null;
			if(id >= this.cacheStart && id <= this.cacheEnd) {
				// Misses are cached as null as well, so a missing encoder is looked up only once
				// per id inside the range.
				if(encoders.containsKey(id))
					method = (Method) encoders.get(id);
				else {
					method = EncoderForMessage(this.applicationType,id);
					encoders.put(id,method);
				}
			}
			else
				method = EncoderForMessage(this.applicationType,id);
			if(method == null)
				err = "no encoder found";
			else {
				try {
					if( !((Boolean) method.invoke(this,context)).booleanValue())
						err = "encoder failed";
					else {
						// Packed Message body.
						if(isAccessPointProtocol && id != 1100 && id != 5000)
							bytes = context.frameLength - offset;
						else
						{						
							// Prepare frame (2-byte messageId and 2-byte bodyLength) to be transmitted from body bytes.
							bytes = 4 + NumberCodec.encodeWithFlags(
								context.frameBytes, offset + 4, context.frameLength - offset - 4,
								data, offset + 4);
						}
						if(bytes <= 0)
							err = "bad byte encoding failed";
						else {
							NumberCodec.encodeInt2(id,data,offset);
							NumberCodec.encodeInt2((bytes - 4),data,offset+2);
						}
					}
				} catch (IllegalArgumentException e) {
					err = new StringBuilder("Illegal argument exception ").append(e.getMessage()).toString();
					se = e;
					
				} catch (IllegalAccessException e) {
					err = new StringBuilder("Illegal access exception ").append(e.getMessage()).toString();
					se = e;
				} catch (InvocationTargetException e) {
					err = new StringBuilder("Invocation target exception ").append(e.getMessage()).toString();
					se = e;
				}
			}
		}
		// release allocated storage
		freeContext(context);
		
		// return number of encoded bytes
		if(err.length() > 0) {
			String msg;
			if(context.text.length() > 0)
				msg = new StringBuilder("Failed to encode message ").append(id).append(" (").append(context.count).append(":").append(context.text).append(")").toString();
			else
				msg = new StringBuilder("Failed to encode message ").append(id).toString();
	
			throw new Exception(msg+" "+err,se);
		}

		return bytes;
	}
	
	/*
		Encode one or more messages
		(record or container) into
		frames.
	*/
	public boolean encodeFrames(
		    ArrayList	 			encodedFrames,		// output
		    GlAddress		 		source,
		    GlAddress				destination,
		    int						fieldType,			// frame type
		    int						id,					// message
			ArrayList 				containers,
			boolean					delimit,			// frame
			char					separator,			// message
			int						maxMessage,			// message
			int						maxFrame,			// frame
			boolean					usingPointers		// container
	) {
		
		String err=null;
		if(containers == null) {
			logger.error("encodeFrames containers parameter is null");
			return false;
		}
		if(encodedFrames == null) {
			logger.error("encodeFrames encodedFrames parameter is null");
			return false;
		}
		

		// encode variables
		int bytes = 0;
		int used = 0;
		int m = 0;
		FrameCodec.footerSize();
		int frameHeaderLength = FrameCodec.frameSize( 1 );
		// 3 bytes are reserved for the frame footer
		maxMessage = Math.min(maxMessage,(maxFrame - frameHeaderLength - 3));
		// validate 'maxFrame' and 'maxMessageSize'
		if(maxFrame < (frameHeaderLength + 10 + 3))
			err = "max frame size too small";
		else if (maxMessage < 4)
			err = "max message size too small";
		else if (containers.size() <= 0)
			err = "no message to encode";

		// prepare Header object
		FieldTriple gl = new FieldTriple();
		gl.setTag(destination.getGroup());
		gl.setLength(destination.getLine());
		gl.setType(fieldType);
		ArrayList header = new ArrayList();
		
		header.add(gl);
		int n = containers.size();		// container count
		int nf = 0;					// frame count
		int nm = 0;					// message count
		byte [] message = null;
		byte [] frame = null;
		int i = 0;

		// check if the message is chaining. If so, prepare the encoding parameters
		boolean isMsgChaining = false;
		// Chained messages begin with 5 containers per encode, others with 1.
		int messageChunk = 1;
		isMsgChaining = isChainingHandled(id);
		if (isMsgChaining)
		{
			messageChunk = 5;
		}

		// Too large chunks are halved; after the first
		// chained chunk the chunk size is raised to
		// 75% of the estimated capacity of a message.
		while ((i < n) && (err==null)) {
			message = new byte[62499];
			boolean doadd = true;
			// The last chunk is cut to the remaining containers and is not marked as continued.
			if(i + messageChunk >= n) {
				messageChunk = n - i;
				doadd = false;
			}
			if( usingPointers && isMsgChaining )
			{
				Record rec = (Record)containers.get(i);
				// Non-final chunks set the chaining field to 1; the final chunk sets it another
				// way, which isChaining on the receiving side reads as the end.
				if( doadd )
					rec.setInt( 1, SCChainingFid);
				else
					rec.setString("", SCChainingFid);
			}
				
			bytes = 0;
			try {
				// bytes is reset before each encode, so an exception counts as failure.
				bytes = encode(id,containers,message,0,i,messageChunk);
			
				} catch (Exception ex) {
    				logger.errorWithCause("encodeFrames encode failed", ex);				
					ex.printStackTrace();

			}
			if(bytes == 0) {
				err = "failed to encode records";
			} else {

				if (bytes > maxMessage) {
					// too big-- try smaller
					messageChunk = messageChunk / 2;
					if(messageChunk == 0)
						err = "message too large";
				} else if (i == 0 && isMsgChaining ) {
					// first container encoded and chaining --fit as many as possible
					i += messageChunk;
					// After the first chained chunk the size is scaled to about 75% of the
					// estimated capacity. Example: 400 bytes for 5 containers and maxMessage 8000
					// give (8000/80)*75/100 = 75.
					int cnt = ((maxMessage / (bytes/messageChunk)) * 75) / 100;
					if( cnt > messageChunk )
						messageChunk = cnt;
				} else {
					// success! try to add next message
					i += messageChunk;
				}
			}
			if((err == null) && (bytes > 0) && (bytes <= maxMessage)) {
				// frame
				
				// add 3 to leave room
				// for the frame footer
				if((frame == null) || ((used + bytes + 3) > maxFrame)) {
					// end previous frame
					if( frame != null )
						if(FrameCodec.encodeFooter(frame,0,used,delimit) == 0)
							err = "failed to encode frame footer";
					used = 0;
				
					// start next frame
					if(err == null) {
						// allocate storage for new frame
						frame = new byte[62499];
						
						if((m = FrameCodec.encodeFrame(frame,0,source.getGroup(),source.getLine(),0,0,header,separator,' ')) == 0) {
							err = "failed to encode frame header";
							frame = null;
						} else {
							used += m;
							encodedFrames.add(frame);
							
							++nf;
						}
					}
				}
				// add containers to current frame
				if(err == null) {
					System.arraycopy(message,0,frame,used,bytes);
					used += bytes;
					++nm;
				}



			}
		}
		// end last frame

		if(err == null) {
			if(frame != null) {
				if(FrameCodec.encodeFooter(frame,0,used,delimit) == 0)
					err = "failed to encode last frame footer";
			}
		}

		if( err!=null) {
			logger.error("Could not encode frames ("+err+")");
			return false;
		} else {
			String m1= "Encoded "+n+" ";
			String m2=(isMsgChaining ? "chained " : "");
			String m3=(nm > 1 ? "s" : "");
			String m4=(nf > 1 ? "s" : "");
			String m5=(n > 1 ? "s" : "");
		
			logger.info( new StringBuilder( m1 ).append( m2 ).append( " container" ).append( m5 ).append( " into " + nm ).
				append( " message"+ m3 ).append( " and " ).append( nf ).append( " frame" ).append( m4 ).toString());
			logger.info( new StringBuilder( "FrameSize " ).append( used + 3 ).append( " Header Size " ).append( m ).toString() );

		}

		return true;
	}

	/*
		true for chainaware flag, 
		false if not, or if invalid record or other errors 
	*/

	public boolean isChaining(Record pRecord) {
		boolean res=false;
        if (pRecord != null) {
           Integer info[]={-1};
           Double dinfo[]={ 0D};
           String str[]={null};
           int chainInfo=0;
           int typ=0;
           typ=pRecord.readValue(str, dinfo, info, SCChainingFid);
			switch (typ)
			{
			case 1:				
				chainInfo = AppUtils.toInt((Object) str[0]);
				if (chainInfo != 0)
					res = true;
				else
					res = false;
				break;
			case 2:
				if (dinfo[0] != 0.0)
					res = true;
				else
					res = false;
				break;
			case 3:
				if (info[0] != 0)
					res = true;
				else
					res = false;
				break;
			default:
				res = false;
			}
			}

        return res;
    }
	

    private HashMap pendingContainers=null;


	// returns 0 for error else frame length
	/*
		upon success the destination addresses,
		message ids and decoded containers are
		appended to the output lists
	*/
	public int decodeFrame(byte[] frame,	// in
		GlAddress	 		source,				// out
		ArrayList 	 	frames,				// out
		ArrayList 	 		messages,			// out  <int>
		ArrayList    		containers,			// out
		boolean				usingPointers) {	// in container
		int i;
		String err=null;
		int mcount = 0;
		int messageFrameLength = 0;

		int [] frameLength=new int[1];
		int [] frameFormat=new int[1];
		char [] separator=new char[1];

		int [] ln=new int[1];
		int [] gr=new int[1];
		int [] gldst=new int[1];
		int [] glorg=new int[1];

		int [] glsub=new int[1];
		int [] mlen=new int[1];
		int [] mofs=new int[1];
		int [] mid=new int[1];


		// decodeHeader returns 0 on failure; the source address is still taken from gr and ln
		// afterwards.
		if((messageFrameLength = FrameCodec.decodeHeader(frame, 0, frameLength, gr, ln, glsub, glorg, gldst, frameFormat, separator)) == 0)
			err = "failed to decode header";

		// A new GlAddress assigned here is local and never reaches the caller; only a passed-in
		// object receives the address.
		if( source == null )
			source = new GlAddress( gr[0], ln[0] );
		else
			source.setAddress( gr[0], ln[0] );

		for(i = 0; i < gldst[0] && err==null; ++i) {
			FieldTriple trp = new FieldTriple();
			if ((messageFrameLength += FrameCodec.decodeField(frame, 0, trp, i)) == 0)
				err = "failed to decode destination address";

			FrameCursor cursor=FrameCodec.openFrame(frame, 0 );
			while (FrameCodec.nextField( cursor,mofs, mid, mlen ) && err==null)
			{
				ArrayList message = new ArrayList();
				++mcount;

				try {

					if(decode(frame, mofs[0], mid, message) == 0)
					{
						err = "could not decode message";
						message.clear();
					} else {
						// Chained parts are joined under a key made of source, destination and
						// message id, all concatenated with no separator.
						if(usingPointers && isChainingHandled(mid[0])) {
							String chain = AppUtils.toStringValue(gr[0]) + AppUtils.toStringValue(ln[0]);	// source
							chain+=AppUtils.toStringValue(trp.getTag());	// destination
							chain+=AppUtils.toStringValue(trp.getLength());
							chain+=AppUtils.toStringValue(mid[0]);			// message

							ArrayList con;
							// pendingContainers starts as null, so setPendingContainers must be
							// called before chained messages arrive.
							con = (ArrayList)pendingContainers.get(chain);
							if (isChaining((Record)message.get(0)))
							{
								logger.debug(new StringBuilder("Message #").append(mid).append(" received (more to come)").toString());
								// Continued parts are appended to the pending list and only handed
								// out once the part without the chaining flag arrives.
								if(con != null) {
									int num = message.size();
									for(int i2 = 0; i2 < num; ++i2)
										con.add(message.get(i2));
									message.clear();
								}
								else {
									pendingContainers.put(new String(chain),message);
								}
							}
							else
							{
								// A message without the chaining flag and no pending parts is
								// delivered at once as a complete one.
								if(con == null) {
									logger.debug(new StringBuilder("Message #").append(mid).append(" received (complete)").toString());
									frames.add(trp);
									messages.add(Integer.valueOf( mid[0]));
									containers.add(message);
								}
								else {
									logger.debug(new StringBuilder("Message #").append(mid).append(" received (last one)").toString());
									int num = message.size();
									for(int i3 = 0; i3 < num; ++i3)
										con.add(message.get(i3));
									message.clear();
									frames.add(trp);
									messages.add(Integer.valueOf(mid[0]));
									// The last part delivers the joined list and removes its key.
									containers.add(con);
									pendingContainers.remove(chain);
								}
							}
						}
						else {
							logger.debug(new StringBuilder("Message #").append(mid).append(" received").toString());
							// These null checks only create local lists; the caller does not see
							// messages added to them.
							if(frames == null)
								frames = new ArrayList();
							frames.add(trp);
							if(messages == null)
								messages = new ArrayList();
							messages.add(Integer.valueOf(mid[0]));
							if(containers == null)
								containers = new ArrayList();
							containers.add(message);
						}
					}
				}catch(Exception e) {

					logger.errorWithCause(new StringBuilder("decodeFrame failed to decode ").append(mid[0]).toString(),e);
					e.printStackTrace();
				}
			}
		}
		if(err != null)
			logger.error(new StringBuilder("Could not decode frame (").append(err).append(")").toString());
		else
			logger.debug(new StringBuilder("Decoded frame successfully (").append(mcount).append(" message").append(mcount > 0 ? "s" : "").toString());


		// Return
		if(err != null)
			return 0;
		// Returns the frame length from the header, or 0 when an error was recorded.
		return frameLength[0];
	}
	/*
		Decodes a single message encoded into
		'encodedMessage' at 'offset' into
		'containers'. Returns the number of
		bytes consumed.
	*/
	public int decode(byte[] encodedMessage, int offset, int[] messageNumber, ArrayList containers) throws Exception {
		String err = "";
		
		int [] messageNumberHolder= {0} ;
		int[] bytes= {0};
		int size = 0;
		FrameContext context = new FrameContext();
		Exception se = null;
		// configuration frozen
		this.configured = true;
		// initialization happens before any error return
		// so that freeContext() can release the context
		initContext(context,0,containers,true,0,0);
		// verify input
		if(encodedMessage == null)		// offset points to first data character

			err = "nil encoded message buffer pointer";
		else if ( messageNumber == null || messageNumber.length<= 0 )
			err = "nil message number pointer";
		else {
			// read message fields
			PackedNumberDecoder.readPackedInt2(encodedMessage,offset,messageNumberHolder);
			messageNumber[0] = messageNumberHolder[0];
			context.messageId = messageNumberHolder[0];

			// Ids of 10000 and above, except 20190, have an 8-byte header instead of 4; in both
			// cases the length is read from the last 2 header bytes.
			if(messageNumberHolder[0] >= 10000 && messageNumberHolder[0] != 20190)
				size = 8;
			else
				size = 4;
			PackedNumberDecoder.readPackedInt2(encodedMessage,offset+size-2,bytes);
			context.messageLength=bytes[0];
		}
		// decode message fields

		if(err.length() == 0) {
			Method method = null;
			if(messageNumberHolder[0] >= this.cacheStart && messageNumberHolder[0] <= this.cacheEnd) {
				if(this.decoders.containsKey(messageNumberHolder[0]))
					method = (Method) decoders.get(messageNumberHolder[0]);
				else {
					method = DecoderForMessage(this.applicationType,messageNumberHolder[0]);
					decoders.put(messageNumberHolder[0],method);
				}
			}
			else
				method = DecoderForMessage(this.applicationType,messageNumberHolder[0]);
			// header size plus body length
			bytes[0] += size;
			if(method == null)
				err = "no decoder found";
			else if(context.messageLength < 0 || offset < 0 || offset + size > encodedMessage.length
					|| context.messageLength > encodedMessage.length - offset - size)
				err = "message length exceeds buffer";
			else {
				context.frameBytes=context.buffer.allocate(context.messageLength);
				context.frameLength=0;
				if(isAccessPointProtocol && messageNumberHolder[0] != 1100 && messageNumberHolder[0] != 5000) {
					System.arraycopy(encodedMessage, offset + size, context.frameBytes, context.frameLength, context.messageLength);
				}
				else {
					// Outside the access point raw path the body is unescaped, and messageLength
					// becomes the decoded length.
					context.messageLength = PackedNumberDecoder.unpackEscapedBytes(encodedMessage, offset + size, context.messageLength, context.frameBytes, context.frameLength);
				}
				if(context.messageLength <= 0)
					err = "bad byte decoding failed";
				else {
					try {
						if( !((Boolean) method.invoke(this,context)).booleanValue())
							err = "decoder failed";
						// Ids above 10000 are reported to the caller shifted down by 10000, for
						// example 10500 becomes 500; this happens even when the decoder returned
						// false.
						if(messageNumberHolder[0] > 10000)
						{
							int ol=messageNumberHolder[0];
							messageNumberHolder[0] = messageNumberHolder[0] - 10000;
							messageNumber[0] = messageNumberHolder[0];							
							context.messageId = messageNumberHolder[0];
							logger.info("Message Id is changed from "+ol+" to "+messageNumberHolder[0]);
						} //if
					} catch (IllegalArgumentException e) {
						err = new StringBuilder("Failed to invoke decoder (illegal argument) ").append(e.getMessage()).toString();
						se = e;
					}catch (IllegalAccessException e) {
						err = new StringBuilder("Failed to invoke decoder (access exception) ").append(e.getMessage()).toString();
						se = e;
					}catch (InvocationTargetException e) {
						err = new StringBuilder("Failed to invoke decoder (target ").append(method.getName()).append(") ").append(e.getMessage()).toString();
						se = e;
					}
				}
				context.buffer.recycle(context.frameBytes);
			}
		}
		// release allocated storage
		freeContext(context);

		if(err.length() > 0) {
			String msg;
			if(context.text.length() > 0)
				msg = new StringBuilder("Failed to decode message ").append(messageNumberHolder[0]).append(" (").append(context.count).append(":").append(context.text).append(")").toString();
			else if(messageNumberHolder[0] != 0)
				msg = new StringBuilder("Failed to decode message ").append(messageNumberHolder[0]).toString();
			else
				msg = "Failed to decode message ";

			logger.error(msg+" "+err);
			throw new Exception(msg+" "+err,se);
		}

		// return decoded size
		return bytes[0];
	}
	/**
	 * Drops pending chains whose key starts with source plus destination. Chain keys built in
	 * decodeFrame also contain the message id after that prefix.
	 */
	public void clearPendingMessages(GlAddress source, GlAddress destination) {
		if (pendingContainers.size( ) > 0 )
		{
			String chain = new String( 
			AppUtils.toStringValue(source.getGroup( )) + AppUtils.toStringValue(source.getLine( )) +
			AppUtils.toStringValue( destination.getGroup( )) + AppUtils.toStringValue(destination.getLine( )));

			ArrayList set = new ArrayList();
            Iterator<String> iterator = pendingContainers.keySet().iterator();
            while (iterator.hasNext()) {
                String k = iterator.next();
                if(k.startsWith(chain))  {
                	set.add(k);
                }
            }
			int n=set.size();
			for(int i=0; i< n ;i++)
				pendingContainers.remove((String)set.get(i));
		}
	}

	/**
	 * Throws a NullPointerException if no pending map was set.
	 */
	public void clearPendingMessages() {
		pendingContainers.clear();
	}


}
