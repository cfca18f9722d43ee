// Stand-in for CouchDB and couchdb-lucene, for the back end's tests and example.
// CouchDB itself is replaced by express-pouchdb over in-memory PouchDB databases; couchdb-lucene,
// which no registry serves, by the small /_fti handler below, which searches a database's
// documents (design documents skipped) and answers in couchdb-lucene's shape.
// Settings: COUCHDB_HOST (default 127.0.0.1) and COUCHDB_PORT (default 5984).
'use strict';

var express = require('express');
var PouchDB = require('pouchdb-core')
  .plugin(require('pouchdb-adapter-memory'))
  .plugin(require('pouchdb-mapreduce'));

var MemoryPouchDB = PouchDB.defaults({ adapter: 'memory' });
var app = express();

// Lower-cased text of a value, nested objects and lists included.
function text(value) {
  if (value === null || value === undefined) {
    return '';
  }
  return (typeof value === 'object' ? JSON.stringify(value) : String(value)).toLowerCase();
}

// by_field takes field:value terms, by_all plain words matched over all fields.
function terms(index, q) {
  var words = String(q || '').match(/\S+/g) || [];
  return words.map(function (word) {
    var split = index === 'by_field' ? word.indexOf(':') : -1;
    return {
      field: split > 0 ? word.substring(0, split) : null,
      value: text(word.substring(split + 1).replace(/^"|"$/g, ''))
    };
  }).filter(function (term) {
    return term.value.length > 0 && (index !== 'by_field' || term.field);
  });
}

function score(doc, searchTerms) {
  var matched = searchTerms.filter(function (term) {
    var fields = term.field ? [term.field] : Object.keys(doc).filter(function (key) {
      return key !== '_rev' && key !== '_attachments';
    });
    return fields.some(function (field) {
      return text(doc[field]).indexOf(term.value) !== -1;
    });
  }).length;
  return searchTerms.length ? matched / searchTerms.length : 0;
}

app.get('/_fti/local/:db/_design/lucene/:index', function (req, res) {
  var limit = parseInt(req.query.limit || '25', 10);
  var skip = parseInt(req.query.skip || '0', 10);
  if (req.params.index !== 'by_field' && req.params.index !== 'by_all') {
    return res.status(404).json({ error: 'not_found', reason: 'no_such_index' });
  }
  var searchTerms = terms(req.params.index, req.query.q);
  new MemoryPouchDB(req.params.db, { skip_setup: true }).allDocs({ include_docs: true })
    .then(function (all) {
      var hits = all.rows.filter(function (row) {
        return row.id.indexOf('_design/') !== 0;
      }).map(function (row) {
        return { id: row.id, score: score(row.doc, searchTerms) };
      }).filter(function (hit) {
        return hit.score > 0;
      }).sort(function (a, b) {
        return b.score - a.score;
      });
      res.json({
        q: req.query.q,
        limit: limit,
        skip: skip,
        total_rows: hits.length,
        rows: hits.slice(skip, skip + limit)
      });
    })
    .catch(function (err) {
      res.status(err.status || 500).json({ error: err.name, reason: err.message });
    });
});

app.use('/', require('express-pouchdb')(MemoryPouchDB, { mode: 'minimumForPouchDB' }));

var host = process.env.COUCHDB_HOST || '127.0.0.1';
var port = parseInt(process.env.COUCHDB_PORT || '5984', 10);
app.listen(port, host, function () {
  console.log('CouchDB stand-in listening on http://' + host + ':' + port);
});
