/*
 * Evaluates Groovy expression strings against a caller-supplied Binding, reusing a compiled script
 * class when the same expression text was seen before. evaluate asks findScript for a Script;
 * findScript looks up the shared ScriptLibrary and either instantiates the cached class or
 * compiles the text through the library's single GroovyShell and records the resulting class. The
 * library lives in the ADF application scope under a fixed key and is also held in a static field.
 * It keeps every class through a soft reference, plus strong references to the 512 most recently
 * used ones, so rarely used classes can be reclaimed by the garbage collector.
 */
package oracle.apps.fnd.applcore.common;

import groovy.lang.Binding;
import groovy.lang.GroovyRuntimeException;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.JboException;

import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.CompilerConfiguration;

public class GroovyScriptEvaluator {

  private static ScriptLibrary scriptLibrary = null;
  
  /**
   * Source of unique script class names, for example ATG_FND1000000 and then ATG_FND1000001; it is
   * only incremented inside parseScript's lock on this class.
   */
  private static int counter = 1000000;
  private static final int INITIALCOUNTER = 1000000;
  private static final String CLASSPREFIX = "ATG_FND";
  private static final String SCRIPT_LIBRARY_NAME = CLASSPREFIX + '.' + "scriptLibrary";
  

  private GroovyScriptEvaluator() { //Making it private as we don't want to intantiate it.
  }

  public static Object evaluate(String expression, Binding binding) {
    if((AppsLogger.isEnabled(AppsLogger.INFO))) {
      AppsLogger.write(GroovyScriptEvaluator.class, 
                 "Evaluating expression : "+expression+" with binding " + binding, AppsLogger.INFO);
    }
    Script script = findScript(expression);
    // The Script here is always a fresh instance, so setting the binding does not affect other
    // callers evaluating the same expression.
    script.setBinding(binding);
    Object result = null;
    try{
      result = script.run();
    }catch(GroovyRuntimeException e) {
      throw new GroovyRuntimeException("The following Groovy expression gives an error: " +
                                             expression , e);
    }
    return result;
  }

  /*
   *  Helper method to parse the actual expression.
   */
  private static Script parseScript(String expression) {
	  
	  GroovyShell shell = getLibrary(true).getShell();
	  Script returnValue = null;
	  try {
		  String fileName;
		  synchronized (GroovyScriptEvaluator.class) {
			  // Post-increment under the class lock, so two concurrent parses never receive the
			  // same name.
			  fileName = CLASSPREFIX + counter++;
		  }
		  returnValue = shell.parse(expression, fileName);
		    
	  }
	  catch (CompilationFailedException cfe) {
		  // Syntax errors reach callers as a JboException wrapping the compilation failure.
		  throw new JboException(cfe);
	  }
	  return returnValue;
  }

  
  /*
   * Check if we have already compiled this expression.
   */
  private static Script findScript(String expr) {
	  Script returnValue = null;
	  ScriptLibrary library = getLibrary(true);
	  
	  /* Check the library if it's already parsed */
	  Class scriptClazz = library.getScriptClass(expr);
	  if (scriptClazz != null) {
		  try {
		  	if((AppsLogger.isEnabled(AppsLogger.INFO))) {
		            	AppsLogger.write(GroovyScriptEvaluator.class, 
	                 "Returning compiled groovy expression from cache for "+expr, AppsLogger.INFO);
		            }
			 // A new instance is created on every lookup because a Script carries its binding as
			 // state.
			 returnValue = (Script) scriptClazz.newInstance();
		  } catch (Throwable th) {
			throw new RuntimeException(th);
		  }
	  }
	  
	  if (returnValue == null) {
		  /* Parse and add it to the library */
		  if((AppsLogger.isEnabled(AppsLogger.INFO))) {
		    AppsLogger.write(GroovyScriptEvaluator.class, 
                 "Parsing Groovy expression "+expr, AppsLogger.INFO);
		  }
		  returnValue = parseScript(expr);
		  // Only the class is cached, keyed by the exact expression text, so texts that differ
		  // only in whitespace are compiled separately.
		  library.setScriptClass(expr, returnValue.getClass());
	  }
	  
	  return(returnValue);
  }
  
  /* Get the script library */
  private static ScriptLibrary getLibrary(boolean create)
  {
	    // Once found or created, the library stays in the static field and the application scope
	    // is not read again.
	    if(scriptLibrary != null)
		{
			return(scriptLibrary);
		}
		
		Map appScope = ADFContext.getCurrent().getApplicationScope();
		scriptLibrary = (ScriptLibrary) appScope.get(SCRIPT_LIBRARY_NAME);
		
		if (create && scriptLibrary == null)
		{
			// The scope is re-read inside the lock, so a thread that lost the race uses the
			// library stored by the winner instead of replacing it.
			synchronized (SCRIPT_LIBRARY_NAME)
			{
				scriptLibrary = (ScriptLibrary) appScope.get(SCRIPT_LIBRARY_NAME);
				
				if (scriptLibrary == null)
				{
					scriptLibrary = new ScriptLibrary();
					appScope.put(SCRIPT_LIBRARY_NAME, scriptLibrary);
				}
			}
		}

		return(scriptLibrary);
  }
	
	/* A little class that contains the script library, along with all the compiled classes. */
	private static class ScriptLibrary
	{
		private Map<String, Class> mClassLibrary = null;
		private Map<String, ScriptSoftReference> mSoftLibrary = null;
		private GroovyShell mShell = null;
		private ReferenceQueue<Class> mQ = null;
		
		ScriptLibrary()
		{
			mSoftLibrary = new HashMap<String, ScriptSoftReference>();
			// Access order is true, so reads count as use; after the 513th distinct put the least
			// recently used entry is dropped, keeping at most 512 strong references.
			mClassLibrary = new LinkedHashMap<String, Class>(16 , 0.75f, true)
			   {
			      protected boolean removeEldestEntry(Map.Entry eldest)
			      {
			         /* Check the size of the map */
			         if (size() > 512)
			         {
			            return(true);
			         }
			         
			         return(false);
			      }
			   };
			   
			mQ = new ReferenceQueue<Class>();
		}
		
		/* Prune all the references */
		private void prune()
		{
			ScriptSoftReference ssr = null;
			
			// Drains references the collector has cleared and removes their keys, so the soft map
			// does not keep entries whose class is gone.
			while((ssr = (ScriptSoftReference) mQ.poll()) != null)
			{
				mSoftLibrary.remove(ssr.expr);
			}
		}
		
		/* Returns the compiled class for the specified expression */
		synchronized Class getScriptClass(String expr)
		{
			prune();
			
			/* Check the library if it's already parsed */
			ScriptSoftReference sr = mSoftLibrary.get(expr);
			Class c = null;
			
			if (sr != null)
			{
				c = sr.get();
				
				if (c != null) {
				     // The result is ignored; the lookup only moves the entry to the most recently
				     // used end, keeping hot classes strongly reachable.
				     mClassLibrary.get(expr);
				}
			}
			
			return(c);
		}
		
		/* Sets the compiled class for the specified expression */
		synchronized void setScriptClass(String expr, Class c)
		{
			prune();
			
			mClassLibrary.put(expr, c);
			// Registering with mQ makes a cleared reference appear in the queue for the next
			// prune.
			mSoftLibrary.put(expr, new ScriptSoftReference(expr, c, mQ));
		}
		
		/* Returns the shell associated with the library */
		synchronized GroovyShell getShell()
		{
			// The shell is built once per library, using the context class loader of the thread
			// that first asks for it.
			if (mShell == null)
			{
				try
				{
					CompilerConfiguration configuration = new CompilerConfiguration(CompilerConfiguration.DEFAULT);
				

					/* Construct the shell corresponding with the application class loader */
					mShell = new GroovyShell(Thread.currentThread().getContextClassLoader(), new Binding(), configuration);
				}
				catch (Exception e)
				{
					throw new JboException(e);
				}
			}
			
			return(mShell);
		}
	}
  
    /*
     * Soft reference of scriptClass
     */  
	private static class ScriptSoftReference extends SoftReference<Class>
	{
		/**
		 * The key is kept here because the referent is already null by the time prune sees the
		 * reference.
		 */
		final String expr;
		
		ScriptSoftReference(String expr, Class clazz, ReferenceQueue<Class> queue)
		{
			super(clazz, queue);
			this.expr = expr;
		}
	}
	
}
